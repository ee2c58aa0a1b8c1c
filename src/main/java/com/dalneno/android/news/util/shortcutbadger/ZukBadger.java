/*
 * Sets the app icon's unread count through a content provider call whose Bundle carries only the
 * count; no package or class is passed.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class ZukBadger extends ShortcutBadger {

    public ZukBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", badgeCount);
        try {
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
        } catch (Exception e) {
            // Failures, including a device without that provider, are rethrown as
            // ShortcutBadgeException carrying only the message.
            throw new ShortcutBadgeException(e.getMessage());
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.zui.launcher");
    }
}
