/*
 * Base RecyclerView adapter whose data all comes from an ItemProvider keyed by a task mark: count,
 * items and ids are forwarded with taskMark. Binding hands each BaseViewHolder the adapter's
 * shared ClickThrottle and its item. Window attach, detach and recycle events are forwarded to the
 * holder's onRecycle, onPrepare and onRelease hooks. Subclasses create the holders.
 */
package com.dalneno.android.news.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.data.provider.ItemProvider;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.ClickThrottle;

public abstract class BaseBrowserAdapter extends RecyclerView.Adapter {

    /**
     * Compile-time false, so the holder lifecycle logging below never runs.
     */
    private static final boolean DEBUG_LOG = false;

    protected NewsApplication app;

    protected ItemProvider provider;
    protected ATaskMark taskMark;
    protected ClickThrottle holderHelper;

    public BaseBrowserAdapter(Context context, ItemProvider provider , ATaskMark taskMark) {
        // The context's application must be a NewsApplication or the cast throws.
        app = (NewsApplication) context.getApplicationContext();
        this.provider = provider;
        this.taskMark = taskMark;
        // A single throttle shared by every holder this adapter binds.
        this.holderHelper = new ClickThrottle();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder get nothing bound here.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.setFilter(holderHelper);
            viewHolder.bindData(getItemAt(position));
        }
    }

    public Object getItemAt(int pos) {
        // The position is passed through unchanged; the provider decides what each index under
        // taskMark returns.
        return provider.getItem(taskMark, pos);
    }

    @Override
    public int getItemCount() {
        return provider.getItemCount(taskMark);
    }

    public ATaskMark getTaskMark() {
        return taskMark;
    }

    @Override
    public long getItemId(int position) {
       // The provider must return a non-null item for the position. RecyclerView uses these ids
       // only when stable ids are enabled.
       return provider.getItem(taskMark, position).getId();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (DEBUG_LOG) {
            DebugLog.error("view-hold", "onViewDetachedFromWindow=====" + holder.getClass().getSimpleName());
        }
        super.onViewAttachedToWindow(holder);
        // On detach the holder's onPrepare hook runs.
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.onPrepare();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (DEBUG_LOG) {
            DebugLog.error("view-hold", "onViewRecycled=====        " + holder.getClass().getSimpleName());
        }
        super.onViewRecycled(holder);
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // A recycled holder runs onRelease so it can drop what it bound.
            viewHolder.onRelease();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (DEBUG_LOG) {
            DebugLog.error("view-hold", "onViewAttachedToWindow=====" + holder.getClass().getSimpleName());
        }
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // On attach the holder's onRecycle hook runs.
            viewHolder.onRecycle();
        }
    }
}
