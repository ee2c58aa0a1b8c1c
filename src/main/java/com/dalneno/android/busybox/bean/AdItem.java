/*
 * Wraps one NativeAd and exposes its text fields and image sources for display. The icon and
 * screenshot getters return an empty string when the ad or its images are absent, while the size,
 * description and title getters expect setNativeAd to have been called first.
 */
package com.dalneno.android.busybox.bean;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;

public class AdItem {
    private NativeAd nativeAd;

    public String getFileSize() {
        return nativeAd.getFileSize();
    }

    public String getDesc() {
        return nativeAd.getDesc();
    }

    public String getTitle() {
        return nativeAd.getTitle();
    }

    public String getIconSrc() {
        if (nativeAd != null && nativeAd.getIcon() != null) {
            return nativeAd.getIcon().getSrc();
        }
        return "";
    }

    /**
     * Only the first screenshot is used; an ad with a null or empty screenshot list gives an empty
     * string instead of failing.
     */
    public String getScreenshotSrc() {
        if (nativeAd != null && nativeAd.getScreenshots() != null && !nativeAd.getScreenshots().isEmpty()) {
            return nativeAd.getScreenshots().get(0).getSrc();
        }
        return "";
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
