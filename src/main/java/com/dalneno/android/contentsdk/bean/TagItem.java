/*
 * Represents one tag with an ID, type, text and count, usable wherever a NewsItem is expected;
 * CloudConfig keeps a list of these.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.NewsItem;

/**
 * 标签类
 */

public class TagItem implements NewsItem {

    private long itemId;
    private int type;
    private String text;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The identity comes from itemId, which is set through setItemId because the class has no
     * setId method.
     */
    @Override
    public long getId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
