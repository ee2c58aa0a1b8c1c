/*
 * Sets the app icon's unread count with one broadcast naming the app package and the launcher
 * activity class. getSupportedLaunchers lists the launcher package it targets.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class AsusBadger extends ShortcutBadger {

    public AsusBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getAppPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        // A second count, badge_vip_count, is always sent as 0.
        intent.putExtra("badge_vip_count", 0);
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.asus.launcher");
    }
}
