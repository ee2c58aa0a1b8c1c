/*
 * Holds one page of SDKBaseNewsSummary entries, a flag for whether more pages follow, and the
 * country info; only setters are offered.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;

import java.util.List;

public class SDKBaseSummaryPage {
    private boolean hasMore;
    private SDKCountryInfo countryInfo;
    /**
     * Stored by reference exactly as given, null included.
     */
    private List<SDKBaseNewsSummary> summaryList;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCountryInfo(SDKCountryInfo mSDKCountryInfo) {
        this.countryInfo = mSDKCountryInfo;
    }

    public void setSummaryList(List<SDKBaseNewsSummary> summaryList) {
        this.summaryList = summaryList;
    }
}
