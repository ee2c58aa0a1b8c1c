/*
 * Holds one page of SDKModelNewsSummary entries, a flag for further pages and the country info; it
 * offers setters only.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.List;

public class SDKModelSummaryPage {
    private boolean hasMore;
    private SDKCountryInfo countryInfo;
    private List<SDKModelNewsSummary> summaryList;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCountryInfo(SDKCountryInfo mSDKCountryInfo) {
        this.countryInfo = mSDKCountryInfo;
    }

    public void setSummaryList(List<SDKModelNewsSummary> summaryList) {
        this.summaryList = summaryList;
    }
}
