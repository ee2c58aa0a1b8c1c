/*
 * Sets the app icon's unread count by inserting a row into a content provider. The row is keyed by
 * a tag built from the package and the launcher activity class.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class NovaBadger extends ShortcutBadger {

    public NovaBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        ContentValues contentValues = new ContentValues();
        // The tag joins both with a slash, for example pkg/pkg.Main.
        contentValues.put("tag", getAppPackageName() + "/" + getLauncherClassName());
        contentValues.put("count", badgeCount);
        try {
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), contentValues);
        } catch (Exception e) {
            // Failures become ShortcutBadgeException carrying only the message.
            throw new ShortcutBadgeException(e.getMessage());
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.teslacoilsw.launcher");
    }
}
