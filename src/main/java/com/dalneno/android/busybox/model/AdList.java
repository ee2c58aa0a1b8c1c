/*
 * Holds a growing list of ad items plus optional update info for one group of ads. Callers append
 * batches with addAll, read them by index, and call destroyAll to release every wrapped NativeAd
 * and empty the list.
 */
package com.dalneno.android.busybox.model;

import com.dalneno.android.busybox.bean.AdItem;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class AdList {
    private List<AdItem> ads = new ArrayList<>();
    private ClientUpdateInfo info;

    public int getSize() {
        return ads.size();
    }

    /**
     * Items without a NativeAd are skipped rather than destroyed, and the list is cleared
     * afterwards so a later addAll starts from empty.
     */
    public void destroyAll() {
        for (AdItem item : ads) {
            if (item.getNativeAd() != null) {
                item.getNativeAd().destroy();
            }
        }
        ads.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getSize() - 1.
     */
    public AdItem getAd(int position) {
        return ads.get(position);
    }

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    public void addAll(List<AdItem> adItems) {
        this.ads.addAll(adItems);
    }

    public ClientUpdateInfo getInfo() {
        return info;
    }

    public void setInfo(ClientUpdateInfo info) {
        this.info = info;
    }
}
