/*
 * Badger for LG home screens. It sends the same BADGE_COUNT_UPDATE broadcast as the default
 * badger, with count, package and launch activity class.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * LG Badger
 */
public class LgBadger extends ShortcutBadger {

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
        // Exact launcher package names compared against the default home app's package during
        // detection; a match selects this badger.
        return Arrays.asList("com.lge.launcher", "com.lge.launcher2");
    }

    public LgBadger(Context context) {
        super(context);
    }

}
