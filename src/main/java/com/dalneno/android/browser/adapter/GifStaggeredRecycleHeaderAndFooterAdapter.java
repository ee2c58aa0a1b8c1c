/*
 * Header-and-footer adapter that, when a holder is attached inside a StaggeredGridLayoutManager,
 * makes header and footer rows span every column.
 */
package com.dalneno.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class GifStaggeredRecycleHeaderAndFooterAdapter extends RecycleHeaderAndFooterAdapter {

    public GifStaggeredRecycleHeaderAndFooterAdapter(Context context, RecyclerView.Adapter wrappedAdapter) {
        super(context, wrappedAdapter);
    }


    @Override
    protected void onHolderAttached(RecyclerView.ViewHolder holder) {
        super.onHolderAttached(holder);
        // Only holders whose layout params are staggered-grid params get here, so the cast in
        // setFullSpan2 cannot fail on this path.
        if (isStaggeredItem(holder)) {
            int position = holder.getLayoutPosition();
            setFullSpan2(holder, position);
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    // Headers (1) and footers (2) span the full width of the staggered grid
    protected void setFullSpan2(RecyclerView.ViewHolder holder, int position) {
        // Example: with two headers, positions 0 and 1 report type 1 and become full span, while
        // content rows keep a single column.
        if (getItemViewType(position) == 2 ||
                getItemViewType(position) == 1) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                    .getLayoutParams();
            p.setFullSpan(true);
        }
    }
}
