/*
 * Task mark that carries a place key string, readable through getPlaceKey, for a fetch keyed by
 * place.
 */
package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchAdPairTaskMark extends ATaskMark {

    private String placeKey;

    public FetchAdPairTaskMark(String placeKey) {
        this.placeKey = placeKey;
    }

    public String getPlaceKey() {
        return placeKey;
    }

}
