/*
 * Sets the app icon's unread count with a broadcast carrying the app package, the count and the
 * launcher activity class. getSupportedLaunchers names the one launcher package this targets.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class ApexBadger extends ShortcutBadger {

    public ApexBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", getAppPackageName());
        // The count goes out as given; no range check is made, so 0 and negative values pass
        // unchanged.
        intent.putExtra("count", badgeCount);
        intent.putExtra("class", getLauncherClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.anddoes.launcher");
    }
}
