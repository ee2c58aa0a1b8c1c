/*
 * Fallback badger that broadcasts the generic BADGE_COUNT_UPDATE action with the count, this app's
 * package and its launch activity class.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Badger
 */
public class DefaultBadger extends ShortcutBadger {

    @Override
    protected void applyBadge(int badgeCount) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getAppPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        // The empty list never matches a launcher during detection, so ShortcutBadger uses this
        // class only as the fallback.
        return new ArrayList<>(0);
    }

    public DefaultBadger(Context context) {
        super(context);
    }
}
