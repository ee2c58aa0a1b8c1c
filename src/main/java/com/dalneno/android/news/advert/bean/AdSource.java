/*
 * Describes one ad slot: which advert and place it serves, whether it is multi-advert, the list
 * positions where ads go, a show strategy, and an untyped operation object that AdModule destroys
 * only when it is a DalnenoNativeAds.
 */
package com.dalneno.android.news.advert.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class AdSource extends BaseInfo {
    private long advertId;
    private Object advertOperation;
    private boolean isMultiAdvert = false;
    /**
     * Returned as the live list, not a copy, and AdSourceJsonParser fills it through
     * getPositionList().
     */
    private List<Integer> positionList = new ArrayList();
    private long placeId;
    /**
     * Defaults to 3, the same value the parser sets explicitly.
     */
    private int showStrategy = 3;

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public long getAdvertId() {
        return this.advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public List<Integer> getPositionList() {
        return this.positionList;
    }

    public Object getAdvertOperation() {
        return this.advertOperation;
    }

    public void setAdvertOperation(Object advertOperation) {
        this.advertOperation = advertOperation;
    }

    public boolean isMultiAdvert() {
        return this.isMultiAdvert;
    }

    public void setMultiAdvert(boolean multiAdvert) {
        this.isMultiAdvert = multiAdvert;
    }

    public int getShowStrategy() {
        return this.showStrategy;
    }

    public void setShowStrategy(int showStrategy) {
        this.showStrategy = showStrategy;
    }

    @Override
    public String toString() {
        return "place: " + getId() + " adverId: " + getAdvertId() + " position: " + getPositionList() + "\n";
    }
}
