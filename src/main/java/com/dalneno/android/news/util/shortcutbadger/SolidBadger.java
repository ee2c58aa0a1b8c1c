/*
 * Sets the app icon's unread count with one broadcast. Its extras carry the app package, count and
 * launcher activity class under launcher-specific keys.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class SolidBadger extends ShortcutBadger {

    public SolidBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("com.majeur.launcher.intent.action.UPDATE_BADGE");
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_PACKAGE", getAppPackageName());
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_COUNT", badgeCount);
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_CLASS", getLauncherClassName());
        // Sending raises no error when nothing receives the action, so a launcher without this
        // receiver simply shows no badge change.
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.majeur.launcher");
    }
}
