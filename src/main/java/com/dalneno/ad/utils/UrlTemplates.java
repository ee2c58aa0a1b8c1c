/*
 * Substitutes an index for every "{idx}" in a URL, e.g. "a/{idx}.png" with 3 gives "a/3.png";
 * other URLs pass through unchanged.
 */
package com.dalneno.ad.utils;

import android.text.TextUtils;

public class UrlTemplates {

	public static String replaceIndex(String url, int index) {
		if (!TextUtils.isEmpty(url) && url.contains("{idx}")) {
			return url.replace("{idx}", index + "");
		}
		return url;
	}
}
