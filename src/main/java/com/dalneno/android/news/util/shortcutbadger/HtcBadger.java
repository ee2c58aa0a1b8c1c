/*
 * Sets the app icon's unread count with two broadcasts carrying the same count. The first
 * addresses the launcher component, the second only the package name.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class HtcBadger extends ShortcutBadger {

    public HtcBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        // flattenToShortString writes package/class, shortening the class to .Name when it begins
        // with the package name.
        intent.putExtra("com.htc.launcher.extra.COMPONENT", new android.content.ComponentName(getAppPackageName(), getLauncherClassName()).flattenToShortString());
        intent.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
        context.sendBroadcast(intent);
        // The second intent is sent whether or not the first one reached any receiver.
        Intent intentShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intentShortcut.putExtra("packagename", getAppPackageName());
        intentShortcut.putExtra("count", badgeCount);
        context.sendBroadcast(intentShortcut);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }
}
