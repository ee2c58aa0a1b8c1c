/*
 * Paged task mark for a user's favourites list fetched with an auth string. The string is kept
 * exactly as given, may be null, and toString prints it between quotes.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 鉴权情况下用户收藏列表
 */
public class GetNewsFavouriteListByAuthTaskMark extends APageTaskMark {

    private String auth;

    public GetNewsFavouriteListByAuthTaskMark(String auth) {
        super();
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "GetNewsFavouriteListByAuthTaskMark{" +
                "auth='" + auth + '\'' +
                '}';
    }
}
