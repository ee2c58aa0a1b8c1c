/*
 * Describes one gallery picture: its image URL, caption text and pixel size.
 */
package com.dalneno.android.contentsdk.bean;

public class GalleryItem {

    private String imageUrl;
    private String text;
    private int height;
    private int width;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * imageUrl is printed under the label image, and unset sizes print as 0. A fresh object
     * therefore gives GalleryItem{image='null', text='null', height=0, width=0}.
     */
    @Override
    public String toString() {
        return "GalleryItem{" +
                "image='" + imageUrl + '\'' +
                ", text='" + text + '\'' +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
