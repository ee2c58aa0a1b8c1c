/*
 * Holds the current news list: setItems replaces its contents with a copy of the given items, and
 * prependItem puts only the first element of its argument at the top, ignoring null or empty
 * lists.
 */
package com.dalneno.android.news.manager;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsItemList {
    private List<BaseNewsItem> items = new ArrayList();

    public void setItems(List<BaseNewsItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void prependItem(List<BaseNewsItem> items) {
        if (items != null && items.size() > 0) {
            this.items.add(0, items.get(0));
        }
    }

    public List<BaseNewsItem> getItems() {
        return this.items;
    }
}
