/*
 * Turns the outcome of a served creative into tracking urls and GETs them on one background
 * thread. ClickTracker's reports use the same thread, so all reports leave one at a time in the
 * order they were submitted. reportImpressionWithFill only collects urls; fire does all the
 * network work and ignores the answers apart from logging the status code.
 */
package com.dalneno.ad.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.log.Logger;
import com.dalneno.ad.utils.HttpConnector;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports what became of a served creative. fill is "1" shown, "2" failed, "3" loaded but not
 * shown; status is "1" for a fill and "2" for a failure. Every track's filtrackUrl gets both codes
 * as the query parameters fill and status; the imptrackUrl is fired only for a shown ad.
 */
public class ImpressionTracker {
    /**
     * A single thread runs the batches strictly one after another, so a slow url delays every
     * later report.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void reportImpressionWithFill(Context context, List<TrackBean> tracks, String fill, String status) {
        if (tracks == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (TrackBean track : tracks) {
            if (track == null) {
                continue;
            }
            if (!TextUtils.isEmpty(track.getFiltrackUrl())) {
                // Any query already in the url is kept, e.g. a filtrackUrl ending in ?id=7 with
                // fill "1" and status "1" becomes ?id=7&fill=1&status=1.
                urls.add(Uri.parse(track.getFiltrackUrl()).buildUpon()
                        .appendQueryParameter("fill", fill).appendQueryParameter("status", status).build().toString());
            }
            // Impression urls are sent unchanged and only when fill is exactly "1".
            if ("1".equals(fill) && !TextUtils.isEmpty(track.getImptrackUrl())) {
                urls.add(track.getImptrackUrl());
            }
        }
        fire(context, urls);
    }

    /**
     * GETs each url once on a background thread; the answers are ignored.
     */
    static void fire(final Context context, final List<String> urls) {
        // urls must be non-null; an empty list schedules no work at all.
        if (urls.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    HttpURLConnection connection = null;
                    try {
                        // Falls back to the app-wide context when the caller passes none; a null
                        // connection skips only that url.
                        connection = HttpConnector.openConnection(context != null ? context : AdSystemValue.mContext, url);
                        if (connection == null) {
                            continue;
                        }
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        if (!TextUtils.isEmpty(AdSystemValue.ua)) {
                            connection.setRequestProperty("User-Agent", AdSystemValue.ua);
                        }
                        // getResponseCode is the call that actually sends the request; the status
                        // is only logged.
                        Logger.log("Tracker", connection.getResponseCode() + " " + url);
                    } catch (Exception e) {
                        // A failure is logged and the loop moves on, so one bad url does not stop
                        // the rest of the batch.
                        Logger.logThrowable("Tracking failed: " + url, e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        });
    }
}
