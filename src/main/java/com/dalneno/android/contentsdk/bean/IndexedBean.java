/*
 * Base holder for a single int position, which is 0 until set; the other beans extend it.
 */
package com.dalneno.android.contentsdk.bean;

public class IndexedBean {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
