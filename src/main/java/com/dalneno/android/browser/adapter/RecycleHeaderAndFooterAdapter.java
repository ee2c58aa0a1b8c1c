/*
 * Wraps another RecyclerView adapter and shows header views, the wrapped items and footer views as
 * one list, but only while the wrapped adapter has items; when it is empty, the whole list,
 * headers included, is empty. Types 1 and 2 mark header and footer rows, hosted in FrameLayout
 * containers. Other positions are shifted by the header count and handed to the wrapped adapter,
 * which also receives every lifecycle callback after the subclass hooks.
 * GifStaggeredRecycleHeaderAndFooterAdapter builds on this class.
 */
package com.dalneno.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecycleHeaderAndFooterAdapter extends RecyclerView.Adapter {
    private final static String TAG = "RecycleHeaderAndFooterAdapter";
    private final Context context;
    private List<View> headers;
    private List<View> footers;
    private RecyclerView.Adapter wrappedAdapter;
    private FrameLayout.LayoutParams itemLayoutParams;

    public RecycleHeaderAndFooterAdapter(Context context, RecyclerView.Adapter wrappedAdapter) {
        this.context = context;
        itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.wrappedAdapter = wrappedAdapter;
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 are reserved; a wrapped adapter using them would have its rows treated as
        // headers or footers.
        if (viewType == 1 || viewType == 2) {//header and footer
            return new RecycleViewHolder(new FrameLayout(context));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            View view = headers.get(toHeaderIndex(position));
            /**
             * 防止错误ADD原因：view的parent View一直在被复用。如果有parent的话，需要先将该view从原来的parent中移除，再add进去
             */
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            RecycleViewHolder holder1 = (RecycleViewHolder) holder;
            // Clears whatever header or footer this recycled container hosted before; the new view
            // has already been detached from any other container.
            holder1.container.removeAllViews();
            holder1.container.addView(view, itemLayoutParams);
            // Copies the hosted view's tag to the container, so the row's item view carries it.
            holder1.container.setTag(view.getTag());
        } else if (getItemViewType(position) == 2) {
            View view = footers.get(toFooterIndex(position));
            /**
             * 防止错误ADD原因：view的parent View一直在被复用。如果有parent的话，需要先将该view从原来的parent中移除，再add进去
             */
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            RecycleViewHolder holder1 = (RecycleViewHolder) holder;
            holder1.container.removeAllViews();
            holder1.container.addView(view, itemLayoutParams);
            holder1.container.setTag(view.getTag());
        } else {
            // Example: with one header, position 1 binds wrapped position 0.
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    public void addHeader(View view) {
        headers.add(view);
    }

    public void removeHeader(View view) {
        if (headers.contains(view)) headers.remove(view);
    }

    public void addFooter(View view) {
        footers.add(view);
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 3 items and 2 footers give 6 rows, with footers at positions 4 and 5;
        // with no items the count is 0, whatever the headers and footers.
        return wrappedAdapter.getItemCount() == 0 ? 0 :
                wrappedAdapter.getItemCount() + headers.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return 1;
        if (isFooterPosition(position)) return 2;
        return wrappedAdapter.getItemViewType(toWrappedPosition(position));
    }

    public boolean isHeaderPosition(int position) {
        return !headers.isEmpty() && headers.size() > position;
    }

    public boolean isFooterPosition(int position) {
        return !footers.isEmpty() && footers.size() + wrappedAdapter.getItemCount() + headers.size() > position && position >= wrappedAdapter.getItemCount() + headers.size();
    }

    private int toHeaderIndex(int position) {
        return position;
    }

    private int toFooterIndex(int position) {
        // Example: with 1 header and 3 items, position 5 maps to footer index 1.
        return position - wrappedAdapter.getItemCount() - headers.size();
    }

    private int toWrappedPosition(int position) {
        return position - headers.size();
    }

    @Override
    public long getItemId(int position) {
        // Header and footer rows share id 0.
        return isFooterPosition(position) || isHeaderPosition(position) ?
                0 : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every holder, header and footer ones included, reaches the wrapped adapter.
        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        onHolderAttached(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        onHolderDetached(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    // Hooks for subclasses, called when a holder's view is attached to or detached from the window
    protected void onHolderAttached(RecyclerView.ViewHolder holder) {
    }

    protected void onHolderDetached(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void notifyInsertedRange(int positionStart, int itemCount) {
        // Shifts wrapped positions by the header count; with 1 header, inserting 2 items at
        // wrapped position 3 notifies positions 4 and 5.
        notifyItemRangeInserted(positionStart + headers.size(), itemCount);
    }

    private class RecycleViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;

        public RecycleViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
            // All containers share the single itemLayoutParams instance.
            this.container.setLayoutParams(itemLayoutParams);
        }

    }

}
