/*
 * Sets the app icon's unread count through a content provider call rather than a broadcast. The
 * package, launcher activity class and count travel in a Bundle.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class HuaweiBadger extends ShortcutBadger {

    public HuaweiBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        Bundle localBundle = new Bundle();
        localBundle.putString("package", getAppPackageName());
        localBundle.putString("class", getLauncherClassName());
        localBundle.putInt("badgenumber", badgeCount);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            // Any failure of the call, such as a missing provider, is rethrown as
            // ShortcutBadgeException with only its message, so callers see one exception type.
            throw new ShortcutBadgeException(e.getMessage());
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.huawei.android.launcher");
    }
}
