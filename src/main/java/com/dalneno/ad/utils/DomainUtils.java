/*
 * Pulls the host out of a url and returns an empty string instead of null, both for empty input
 * and for urls without a host.
 */
package com.dalneno.ad.utils;

import android.net.Uri;
import android.text.TextUtils;

public class DomainUtils {
    /**
     * The host of the url, e.g. "ad.example" for "http://ad.example/c?id=1"; "" when there is none.
     */
    public static String extractDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
