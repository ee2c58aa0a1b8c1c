package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class SamsungBadger extends ShortcutBadger {

    public SamsungBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getAppPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }
}
