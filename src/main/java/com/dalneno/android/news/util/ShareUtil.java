/*
 * Shares a news item's title and link as plain text through the system chooser, for the detail
 * bottom bar. shareWithInfo stores a weak reference to the activity in a static field, and release
 * clears it. The reference does not stop the activity from being garbage collected.
 */
package com.dalneno.android.news.util;

import android.app.Activity;
import android.content.Intent;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;

import java.lang.ref.WeakReference;

/**
 * The detail bottom bar's share: "title url" through the system chooser. The last activity is
 * kept until release().
 */
public class ShareUtil {

    private static WeakReference<Activity> activityRef;

    public static void shareWithInfo(Activity activity, BaseNewsItem.ShareInfo info) {
        // Does nothing, and keeps the earlier reference, when either argument is null.
        if (activity == null || info == null) return;
        activityRef = new WeakReference<>(activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getUrl());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }

    public static void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
