package com.dalneno.base.android.ui.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟ListView，内部不处理回收复用
 */
public class FixedHeightMockListView extends LinearLayout {

    private MockListAdapter adapter;
    private DataSetObserver dataObserver;
    /**
     * When true, every data change rebuilds all children instead of rebinding the current item
     * views.
     */
    private boolean forceReload;
    private ArrayList<View> headViews = new ArrayList<View>();
    private ArrayList<View> footViews = new ArrayList<View>();

    /**
     * Applied to any head, item or foot view that has no layout params: full width, own height.
     */
    protected LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MockListAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(MockListAdapter adapter) {
        // Detaches the old adapter first so its later changes no longer reach this view.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        // Clears heads and foots too; populate adds them back.
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            dataObserver = new DataChangeObserver();
            this.adapter.registerObserver(dataObserver);
            populate(adapter);
        }
    }

    /**
     * 绑定view到MockListAdapter
     * 
     * @param adapter MockListAdapter
     */
    private void populate(MockListAdapter adapter) {
        // Order matters: getDataViewList finds item views by skipping this many head children.
        addHeadViews();
        int dataCount = adapter.getCount();
        for (int i = 0; i < dataCount; i++) {
            // A fresh view is made for every item on each populate; the type from getItemViewType
            // lets the adapter pick a layout.
            View v = adapter.newView(this, adapter.getItemViewType(i));
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(getDefaultLayoutParams());
            }
            //noinspection IncompatibleType,unchecked
            adapter.bindView(v, i, adapter.getItem(i));
            addView(v);
        }
        addFootViews();
    }

    public void setForceReloadView(boolean forceReloadView) {
        this.forceReload = forceReloadView;
    }

    /**
     * 获取绑定数据的View
     * 
     * @return List
     */
    private List<View> getDataViewList() {
        List<View> dataViewList = new ArrayList<View>();
        int childCount = getChildCount();
        int headerViewCount = getHeadViewCount();
        // Item views are the children left after the head and foot counts. For example, 2 heads, 1
        // foot and 8 children give 5 item views, at indexes 2 to 6.
        int dataViewCount = childCount - headerViewCount - getFootViewCount();
        for (int i = 0; i < dataViewCount; i++) {
            dataViewList.add(getChildAt(headerViewCount + i));
        }
        return dataViewList;
    }

    public int getHeadViewCount() {
        return headViews.size();
    }

    public int getFootViewCount() {
        return footViews.size();
    }

    private void addHeadViews() {
        for (View head : headViews) {
            if (head.getLayoutParams() == null) {
                head.setLayoutParams(getDefaultLayoutParams());
            }
            addView(head);
        }
    }

    private void addFootViews() {
        for (View foot : footViews) {
            if (foot.getLayoutParams() == null) {
                foot.setLayoutParams(getDefaultLayoutParams());
            }
            addView(foot);
        }
    }

    protected FixedHeightMockListView() {
        super(null);
    }

    /**
     * Subclasses supply the count, the items, view creation and binding. newView must not return
     * null, since populate reads its layout params right away.
     */
    public abstract static class MockListAdapter {
        /**
         * The observable instance
         */
        private DataSetObservable observable = new DataSetObservable();

        /**
         * Register a data set observer
         * 
         * @param dataObserver The {@link DataSetObserver} instance
         */
        public void registerObserver(DataSetObserver dataObserver) {
            observable.registerObserver(dataObserver);
        }

        /**
         * Unregister a data set observer
         * 
         * @param dataObserver The {@link DataSetObserver} instance
         */
        public void unregisterObserver(DataSetObserver dataObserver) {
            observable.unregisterObserver(dataObserver);
        }

        public abstract int getCount();

        public abstract View newView(ViewGroup parent, int type);

        public abstract Object getItem(int position);

        public abstract void bindView(View view, int position, Object object);

        /**
         * Called after each data change with this view's own foot list, so the adapter can update
         * those views.
         */
        public void onFootViewsChanged(List<View> footViews) {
        }

        public void onHeadViewsChanged(List<View> headViews) {
        }

        /**
         * The default of 0 means every item uses the same view type.
         */
        public int getItemViewType(int position) {
            return 0;
        }
    }

    private class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            List<View> dataViews = getDataViewList();
            adapter.onHeadViewsChanged(headViews);
            // A size mismatch means the existing views cannot be paired one to one with items, so
            // the whole layout is rebuilt. With equal counts, each view is rebound to the item at
            // its position.
            if (forceReload || dataViews.size() != adapter.getCount()) {
                removeAllViews();
                populate(adapter);
            } else {
                for (int i = 0; i < dataViews.size(); i++) {
                    //noinspection unchecked
                    adapter.bindView(dataViews.get(i), i, adapter.getItem(i));
                }
            }
            adapter.onFootViewsChanged(footViews);
        }
    }

}
