/*
 * Holds the user id and country text for a paged request for recommended sources; both strings are
 * stored as given, so either may be null.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class GetSourceForRecommendListTaskMark extends APageTaskMark {
    private String userId;
    private String countryInfo;

    public GetSourceForRecommendListTaskMark(String userId, String countryInfo) {
        this.userId = userId;
        this.countryInfo = countryInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getCountryInfo() {
        return countryInfo;
    }

    /**
     * Both strings are quoted, so a null one prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "GetSourceForRecommendListTaskMark{" +
                "userId='" + userId + '\'' +
                ", countryInfo='" + countryInfo + '\'' +
                '}';
    }
}
