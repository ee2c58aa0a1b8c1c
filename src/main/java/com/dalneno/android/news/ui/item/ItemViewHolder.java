/*
 * Holds one AItemView and the data last bound to it, and registers itself on the view at
 * construction. bindData stores the data and passes it on with the holder's current adapter
 * position, and setFilter hands the click throttle to the view.
 */
package com.dalneno.android.news.ui.item;

import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.ClickThrottle;

/**
 * Recycler View Item View Holder
 */
public class ItemViewHolder extends BaseViewHolder {

    private Object data;

    public ItemViewHolder(AItemView itemView) {
        super(itemView);
        itemView.setViewHolder(this);
    }

    @Override
    public void bindData(Object data) {
        this.data = data;
        ((AItemView) itemView).bindItem(data, getAdapterPosition());
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void setFilter(ClickThrottle filter) {
        ((AItemView) itemView).setQuickClick(filter);
    }

    public Object getData() {
        return data;
    }
}
