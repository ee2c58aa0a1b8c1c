/*
 * Wraps another RecyclerView adapter and shows a list of header views ahead of its rows. Positions
 * below headers.size() report view type 1 and get a HeaderViewHolder, whose empty FrameLayout
 * receives the header view at bind time. Every other position is shifted down by the header count
 * and passed to the wrapped adapter. For example, with 2 headers and 5 wrapped items the count is
 * 7, and position 3 maps to wrapped position 1.
 */
package com.dalneno.android.busybox.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前这个class不完善，没有notify相关数据变化， 以及删除相关view之类
 * 目前也暂时不需要修改什么头部
 */
public class RecycleHeaderAdapter extends RecyclerView.Adapter {

    private final Context context;
    private RecyclerView.Adapter wrappedAdapter;
    private List<View> headers;

    public RecycleHeaderAdapter(Context context, RecyclerView.Adapter wrappedAdapter) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.headers = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            // A header holder starts as an empty FrameLayout. The real header view is added to it
            // in onBindViewHolder.
            return new HeaderViewHolder(new FrameLayout(context));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 1) {
            View header = headers.get(toHeaderIndex(position));
            // A view can have only one parent, so the header is detached from any earlier
            // container before it is added to this one.
            if(header.getParent() != null) {
                ((ViewGroup)header.getParent()).removeView(header);
            }
            ((HeaderViewHolder)holder).container.addView(header);
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
    }

    public void addHeader(View header) {
        headers.add(header);
    }

    @Override
    public int getItemCount() {
        // When the wrapped adapter is empty the headers are not shown either, and the list is
        // empty.
        if (wrappedAdapter.getItemCount() == 0) {
            return 0;
        } else {
            return wrappedAdapter.getItemCount() + headers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)) {
            return 1;
        } else {
            return wrappedAdapter.getItemViewType(toWrappedPosition(position));
        }
    }

    private boolean isHeaderPosition(int position) {
        // Headers fill positions 0 through headers.size() − 1.
        return !headers.isEmpty() && headers.size() > position;
    }

    private int toWrappedPosition(int position) {
        return position - headers.size();
    }

    private int toHeaderIndex(int position) {
        // Headers come first, so an adapter position is also the index into headers.
        return position;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;

        public HeaderViewHolder(ViewGroup itemView) {
            super(itemView);
            this.container = itemView;
        }
    }
}
