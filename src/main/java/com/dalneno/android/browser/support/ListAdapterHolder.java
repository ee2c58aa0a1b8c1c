/*
 * Wraps a RecyclerView, its adapter and an optional StableIdResolver so callers can attach,
 * relayout, refresh and report removals through one object. Instances come only from the nested
 * Builder. Once release clears the view reference, attachAdapter and requestLayout do nothing, but
 * the adapter calls keep working.
 */
package com.dalneno.android.browser.support;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.browser.adapter.StableIdResolver;

public class ListAdapterHolder {

    private RecyclerView.Adapter adapter;

    private RecyclerView recyclerView;

    private StableIdResolver positionResolver;

    private ListAdapterHolder(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter adapter, StableIdResolver idResolver) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.positionResolver = idResolver;
    }

    /**
     * Removes every child from the layout manager before dropping the view, so a second call finds
     * null and does nothing.
     */
    public void release() {
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView = null;
        }
    }

    public void attachAdapter() {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }


    public void requestLayout() {
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Maps the id to an adapter position through the resolver and reports one removal. Nothing is
     * sent when there is no resolver or when it answers -1.
     */
    public void removeItem(long itemId) {
        if (positionResolver == null) {
            return;
        }

        int position = positionResolver.getPositionForId(itemId);
        // For a found position, the removal is reported if the adapter still has items, or if it
        // is now empty and the position is 0. For example, position 3 with an empty adapter sends
        // nothing.
        if (position != -1) {
            if (adapter.getItemCount() > 0) {
                adapter.notifyItemRemoved(position);
            } else if (adapter.getItemCount() == 0 && position == 0) {
                adapter.notifyItemRemoved(position);
            }
        }
    }


    /**
     * The setters return void, so calls cannot be chained, and any setter left uncalled leaves
     * null in the built holder.
     */
    public static class Builder {
        private RecyclerView.Adapter adapter;
        private RecyclerView recyclerView;
        private StableIdResolver positionResolver;

        public ListAdapterHolder build() {
            return new ListAdapterHolder(recyclerView, adapter, positionResolver);
        }

        public void setAdapter(@NonNull RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public void setRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setPositionResolver(StableIdResolver positionResolver) {
            this.positionResolver = positionResolver;
        }

    }
}
