/*
 * Wraps another RecyclerView adapter and shows header views, the wrapped items and then footer
 * views as one list; when the wrapped adapter is empty, it shows a single empty view below the
 * headers instead. Types 1, 2 and 3 mark header, footer and empty-view rows. Every other position
 * is shifted by the header count and handed to the wrapped adapter for type, creation, binding and
 * id. Lifecycle callbacks go to a subclass hook first, then to the wrapped adapter.
 */
package com.dalneno.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadViewAdapter extends RecyclerView.Adapter {
    private final static String TAG = "LoadViewAdapter";
    private final Context context;
    private List<View> headers;
    private List<View> footers;
    private View emptyView;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * One LayoutParams object (full width, wrapped height) is shared by every holder container and
     * by every view added to one.
     */
    private FrameLayout.LayoutParams itemLayoutParams;

    public LoadViewAdapter(Context context, RecyclerView.Adapter wrappedAdapter, View emptyView) {
        this.context = context;
        itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.wrappedAdapter = wrappedAdapter;
        this.emptyView = emptyView;
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter must not use types 1, 2 or 3 itself, or its rows would be created
        // and bound here as header, footer or empty rows.
        if (viewType == 1 || viewType == 2) {//header and footer
            return new LoadViewHolder(new FrameLayout(context));
        } else if (viewType == 3) {//emptyView
            // The empty view itself becomes the holder's item view, so it must be a ViewGroup or
            // this cast throws ClassCastException.
            return new LoadViewHolder((ViewGroup) emptyView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            View view = headers.get(toHeaderIndex(position));
            ((LoadViewHolder) holder).container.removeAllViews();
            /**
             * 防止错误ADD原因：view的parent View一直在被复用。如果有parent的话，需要先将该view从原来的parent中移除，再add进去
             */
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            // Copies the hosted view's tag onto the container, so the row's item view carries the
            // same tag as the header.
            LoadViewHolder holder1 = (LoadViewHolder) holder;
            holder1.container.addView(view, itemLayoutParams);
            holder1.container.setTag(view.getTag());
        } else if (getItemViewType(position) == 2) {
            View view = footers.get(toFooterIndex(position));
            ((LoadViewHolder) holder).container.removeAllViews();
            /**
             * 防止错误ADD原因：view的parent View一直在被复用。如果有parent的话，需要先将该view从原来的parent中移除，再add进去
             */
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            LoadViewHolder holder1 = (LoadViewHolder) holder;
            holder1.container.addView(view, itemLayoutParams);
            holder1.container.setTag(view.getTag());
        } else if (getItemViewType(position) == 3) {
            View view = emptyView;
            // A holder created for type 3 has the empty view as its own item view, so there is
            // nothing to add, and this return keeps the view from being added to itself.
            if (view == holder.itemView) return;
            /**
             * 防止错误ADD原因：view的parent View一直在被复用。如果有parent的话，需要先将该view从原来的parent中移除，再add进去
             */
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            LoadViewHolder holder1 = (LoadViewHolder) holder;
            holder1.container.addView(view, itemLayoutParams);
            holder1.container.setTag(view.getTag());
        } else {
            // Example: with two headers, position 3 binds wrapped position 1.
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

    // An empty wrapped adapter yields the headers followed by the empty view (no footers)
    @Override
    public int getItemCount() {
        // Example: 2 headers, 1 footer and 5 wrapped items give 8 rows; with 0 wrapped items the
        // count is 3, the two headers plus the empty view.
        return wrappedAdapter.getItemCount() == 0 ? headers.size() + 1 :
                wrappedAdapter.getItemCount() + headers.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return 1;
        // An empty wrapped adapter shows the empty view below the headers.
        if (wrappedAdapter.getItemCount() == 0) return 3;
        // Reached only when the wrapped adapter has items, so footers never appear together with
        // the empty view.
        if (isFooterPosition(position)) return 2;
        return wrappedAdapter.getItemViewType(toWrappedPosition(position));
    }

    public boolean isHeaderPosition(int position) {
        return !headers.isEmpty() && headers.size() > position;
    }

    public boolean isFooterPosition(int position) {
        // True from headers plus items up to headers plus items plus footers minus one; with 2
        // headers, 5 items and 1 footer, only position 7 qualifies.
        return !footers.isEmpty() && footers.size() + wrappedAdapter.getItemCount() + headers.size() > position && position >= wrappedAdapter.getItemCount() + headers.size();
    }

    private int toHeaderIndex(int position) {
        return position;
    }

    private int toFooterIndex(int position) {
        return position - wrappedAdapter.getItemCount() - headers.size();
    }

    private int toWrappedPosition(int position) {
        return position - headers.size();
    }

    @Override
    public long getItemId(int position) {
        // Header, footer and empty-view rows all report id 0, so only content rows carry the
        // wrapped adapter's ids.
        return isFooterPosition(position) || isHeaderPosition(position) || wrappedAdapter.getItemCount() == 0 ?
                0 : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every holder, including header, footer and empty-view holders, is passed on to the
        // wrapped adapter.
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

    public void notifyInsertedRange(int positionStart, int itemCount) {
        // Converts wrapped positions to list positions; with 2 headers, inserting 3 items at
        // wrapped position 5 notifies positions 7 to 9.
        notifyItemRangeInserted(positionStart + headers.size(), itemCount);
    }

    private class LoadViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;

        public LoadViewHolder(ViewGroup itemView) {
            super(itemView);
            container = itemView;
            // Applies the shared itemLayoutParams, which also replaces the empty view's own layout
            // params when the empty view is the item view.
            container.setLayoutParams(itemLayoutParams);
        }

    }

}
