/*
 * Checks a string for an http or https scheme and a non-empty host using Uri.parse.
 */
package com.dalneno.android.busybox.util.validator;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Accepts http and https urls that name a host.
 */
public class UrlValidator {

    public boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost());
    }
}
