/*
 * Builds one click url per track by adding type and extra to its ctrackUrl. The whole list then
 * goes to ImpressionTracker.fire, so clicks share that class's single background thread.
 */
package com.dalneno.ad.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.ad.bean.TrackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires the ctrackUrl of every track once per click. type (e.g. "1", a user click) and a non-empty
 * extra are added as the query parameters type and extra.
 */
public class ClickTracker {

    public void reportClick(Context context, List<TrackBean> tracks, String type, String extra) {
        if (tracks == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (TrackBean track : tracks) {
            // Null tracks and tracks without a click url are skipped; if none remain, fire gets an
            // empty list and sends nothing.
            if (track == null || TextUtils.isEmpty(track.getCtrackUrl())) {
                continue;
            }
            Uri.Builder builder = Uri.parse(track.getCtrackUrl()).buildUpon();
            if (!TextUtils.isEmpty(type)) {
                builder.appendQueryParameter("type", type);
            }
            if (!TextUtils.isEmpty(extra)) {
                builder.appendQueryParameter("extra", extra);
            }
            urls.add(builder.build().toString());
        }
        ImpressionTracker.fire(context, urls);
    }
}
