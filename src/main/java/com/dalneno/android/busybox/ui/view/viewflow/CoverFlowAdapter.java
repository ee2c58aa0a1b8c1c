/*
 * Adapts a list-style BaseAdapter to a PagerAdapter. The page count is the adapter's item count,
 * and each page view is created by getView when the pager instantiates it.
 */
package com.dalneno.android.busybox.ui.view.viewflow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the views of a BaseAdapter as pages, one item per page.
 */
public class CoverFlowAdapter extends PagerAdapter {
    private final BaseAdapter adapter;

    public CoverFlowAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as returned from instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null as convertView builds a new view for each page; destroyed pages are
        // removed, not reused.
        View view = adapter.getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
