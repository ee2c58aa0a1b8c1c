/*
 * Wraps a native ad as an entry of a news feed so it can sit among BaseNewsItem entries, carrying
 * the NativeAd with its list position, two display type settings and two ad identifiers. It is a
 * plain holder: each field is read and written only through its accessor pair, with no checks.
 */
package com.dalneno.android.news.bean;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;

public class AdvertNewsItem extends BaseNewsItem {
    private NativeAd nativeAd;
    /**
     * Starts at 100000, the same default as forceShowTypeStrategy, and keeps it unless setShowType
     * is called.
     */
    private int showType = 100000;
    private int position;
    private long advertSourceId;
    private int forceShowTypeStrategy = 100000;
    private long advertDataId;

    /**
     * System.nanoTime() is a monotonic counter, not wall-clock time, so the id cannot be read as a
     * creation date.
     */
    public AdvertNewsItem() {
        // use a timestamp as a unique synthetic id
        setId(System.nanoTime());
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getAdvertSourceId() {
        return advertSourceId;
    }

    public void setAdvertSourceId(long advertSourceId) {
        this.advertSourceId = advertSourceId;
    }

    public int getForceShowTypeStrategy() {
        return forceShowTypeStrategy;
    }

    public void setForceShowTypeStrategy(int forceShowTypeStrategy) {
        this.forceShowTypeStrategy = forceShowTypeStrategy;
    }

    public long getAdvertDataId() {
        return advertDataId;
    }

    public void setAdvertDataId(long advertDataId) {
        this.advertDataId = advertDataId;
    }
}
