/*
 * Holds a width and a height as plain ints, both 0 until set and never checked for range.
 */
package com.dalneno.android.contentsdk.bean;

public class SizeBean {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
