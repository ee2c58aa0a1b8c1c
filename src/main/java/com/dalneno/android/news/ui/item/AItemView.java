/*
 * Base class for RecyclerView item views. The holder binds an item through bindItem, which saves
 * the adapter position and then calls the subclass's bindData. The same holder also injects a
 * ClickThrottle that isClickAllowed consults, and stores itself here. findRecyclerView and
 * getGlide give subclasses the enclosing list and an image loader for this view's context.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.view.ClickThrottle;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Recycler View Item View 的公共类
 */
public abstract class AItemView extends CommonInfoView<NewsApplication> {

    /**
     * Set through ItemViewHolder.setFilter; isClickAllowed dereferences it, so it must be set
     * before any click handler runs.
     */
    private ClickThrottle quickClick;
    private ItemViewHolder viewHolder;
    protected int adapterPosition;               // 子内容在父容器的位置

    public AItemView(Context context) {
        super(context);
    }

    public AItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void bindData(Object data);

    protected void bindItem(Object data, int position) {
        // Saved before bindData so subclasses can read adapterPosition while binding.
        adapterPosition = position;
        bindData(data);
    }

    /**
     * Item View 快速点击跟控制
     */
    protected boolean isClickAllowed() {
        return quickClick.isClickAllowed();
    }

    public void setQuickClick(ClickThrottle quickClick) {
        this.quickClick = quickClick;
    }

    @Nullable
    protected RecyclerView findRecyclerView() {
        // Walks up the parent chain and returns the nearest RecyclerView ancestor, or null when
        // the view is detached or sits in no RecyclerView.
        ViewParent parent = getParent();
        RecyclerView recyclerView = null;
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
            parent = parent.getParent();
        }
        return recyclerView;
    }

    protected RequestManager getGlide() {
        // The Glide request manager is scoped to this view's context.
        return Glide.with(getContext());
    }

    protected ItemViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    protected int getAdapterPosition() {
        return adapterPosition;
    }
}
