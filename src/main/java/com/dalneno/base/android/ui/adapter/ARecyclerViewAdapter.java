/*
 * Wraps a BaseRecyclerViewAdapter and shows header views before and footer views after its items.
 * With h headers and n items, positions 0..h-1 are headers, h..h+n-1 map to inner position minus
 * h, and the rest are footers. Headers and footers share two reserved view types and one
 * FrameLayout holder, into which the stored view is moved at bind time.
 */
package com.dalneno.base.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 支持头部和尾部视图的包装adapter
 */

public class ARecyclerViewAdapter extends RecyclerView.Adapter {

    public static final int ITEM_HEADER_TYPE = 1001;
    public static final int ITEM_FOOTER_TYPE = 1002;

    private static final int LAYOUT_STAGGERED_GRID = 3;

    private BaseRecyclerViewAdapter adapter;

    private int layoutType;

    /**
     * Given at construction, and must be non-null.
     */
    private List<View> headers;
    /**
     * Like headers, must be non-null, since its size is read for every count and position check.
     */
    private List<View> footers;

    public ARecyclerViewAdapter(BaseRecyclerViewAdapter adapter, List<View> headers, List<View> footers) {
        this.adapter = adapter;
        this.headers = headers;
        this.footers = footers;
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    private boolean isFooterPosition(int position) {
        // Example: 2 headers and 5 items make positions 7 and above footers.
        return position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return ITEM_HEADER_TYPE;
        }
        if (isFooterPosition(position)) {
            return ITEM_FOOTER_TYPE;
        }
        // Shifted by the header count, so with 2 headers list position 2 is inner position 0.
        int type = adapter.getItemViewType(position - headers.size());
        // Inner types may not reuse the reserved ids, because onCreateViewHolder would build an
        // empty header container for them.
        if (type == ITEM_HEADER_TYPE || type == ITEM_FOOTER_TYPE) {
            throw new IllegalArgumentException("Item type cannot equal " + ITEM_HEADER_TYPE + " or " + ITEM_FOOTER_TYPE);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderPosition(position)) {
            View view = headers.get(position);
            bindHeaderFooter((HeaderFooterViewHolder) viewHolder, view);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers and 5 items put list position 8 at footer index 8 - 5 - 2 = 1.
            View view = footers.get(position - adapter.getItemCount() - headers.size());
            bindHeaderFooter((HeaderFooterViewHolder) viewHolder, view);
        } else {
            // Let adapter bind and recycle holder.
            adapter.onBindViewHolder(viewHolder, position - headers.size());
        }
    }

    private void bindHeaderFooter(HeaderFooterViewHolder viewHolder, View view) {
        // When spanCount is set as the number of StaggeredGridLayoutManager,
        // footer's span have to be set as it.
        if (layoutType == LAYOUT_STAGGERED_GRID) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setFullSpan(true);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // A view can have only one parent and addView throws if it already has one, so the view is
        // detached from the container it was last bound into.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears whatever a recycled holder showed before adding this header or footer.
        viewHolder.container.removeAllViews();
        viewHolder.container.addView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers and footers share one holder shape, because their content is only put in at bind
        // time.
        if (viewType == ITEM_HEADER_TYPE || viewType == ITEM_FOOTER_TYPE) {
            FrameLayout container = new FrameLayout(viewGroup.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new HeaderFooterViewHolder(container);
        } else {
            return adapter.onCreateViewHolder(viewGroup, viewType);
        }
    }

    /**
     * itemView must be a FrameLayout, as the constructor casts it to the container.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }
    }
}
