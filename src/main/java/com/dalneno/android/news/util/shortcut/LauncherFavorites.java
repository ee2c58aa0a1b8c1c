/*
 * Checks whether the home screen already holds a shortcut by querying the launcher's favorites
 * content provider. getFavoritesUri builds the provider URI from an authority found through
 * LauncherUtil, or from a stock launcher authority chosen by SDK level. containsShortcut matches
 * both title and serialized intent. hasShortcut matches the title only, and first requires the
 * default launcher to expose a provider with a READ_SETTINGS-style read permission. Both return
 * false when the query throws.
 */
package com.dalneno.android.news.util.shortcut;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.android.news.R;

import java.util.List;
import java.util.regex.Pattern;

public class LauncherFavorites {

    /**
     * The intent is compared in its toUri(0) string form, so it must equal the stored value
     * exactly. Any exception, such as a missing provider or permission, is printed and yields
     * false.
     */
    public static boolean containsShortcut(Context pContext, String pTitle,
            Intent pIntent) {
        boolean isExist = false;
        try {
            ContentResolver contentResolver = pContext.getContentResolver();
            Uri CONTENT_URI = getFavoritesUri(pContext);

            Cursor cursor = contentResolver.query(
                    CONTENT_URI,
                    new String[] {
                            Favorites.TITLE, Favorites.INTENT
                    },
                    Favorites.TITLE + "=?  and " + Favorites.INTENT + "=?",
                    new String[] {
                            pTitle,
                            pIntent.toUri(0)
                    }, null);
            // Any matching row counts as present; a null cursor counts as absent.
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            } else {
                isExist = false;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Returns true for any row with this title. The exception is a row titled with the app's own
     * name, which also needs its stored intent to mention SplashActivity.
     */
    public static boolean hasShortcut(final Context context, String title) {
        // With no such launcher provider there is nothing to query, so the answer is false at
        // once.
        if (getLauncherAuthority(context) == null) {
            return false;
        }
        try {
            final Uri CONTENT_URI = getFavoritesUri(context);
            final ContentResolver resolver = context.getContentResolver();
            final Cursor c = resolver.query(CONTENT_URI, null, " title= ? ",
                    new String[] {
                        title
                    }, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        do {
                            // For any title other than the app name, the first matching row is
                            // enough.
                            if (!context.getString(R.string.app_name).equals(title)) {
                                return true;
                            }
                            // the app's own title only counts when its intent points at SplashActivity
                            String string = c.getString(2);
                            // Reads column index 2 of the unprojected row as a string.
                            if (string.contains("SplashActivity")) {
                                return true;
                            }
                        } while (c.moveToNext());
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Resolves the default home activity, then scans its package's providers. It returns the
     * authority of the first provider whose read permission matches .*launcher.*READ_SETTINGS, for
     * example "com.android.launcher3.permission.READ_SETTINGS", or null if none matches.
     */
    private static String getLauncherAuthority(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        final ResolveInfo defaultLauncherInfo = pm.resolveActivity(intent, 0);
        if (defaultLauncherInfo == null) {
            return null;
        }
        List<ProviderInfo> providers = pm.queryContentProviders(defaultLauncherInfo.activityInfo.packageName,
                defaultLauncherInfo.activityInfo.applicationInfo.uid, PackageManager.GET_PROVIDERS);
        if (providers != null) {
            for (int i = 0; i < providers.size(); i++) {
                ProviderInfo pi = providers.get(i);
                if ((pi.readPermission != null)
                        && Pattern.matches(".*launcher.*READ_SETTINGS", pi.readPermission)) {
                    return pi.authority;
                }
            }
        }
        return null;
    }

    private static Uri getFavoritesUri(Context context) {
        StringBuilder pathBuilder = new StringBuilder();
        String authority = LauncherUtil.getDefaultAuthority(context);
        // A blank first lookup triggers a second lookup by permission name, built as the launcher
        // package plus ".permission.READ_SETTINGS".
        if ((authority == null) || authority.trim().equals("")) {
            authority = LauncherUtil.getAuthorityFromPermission(context, LauncherUtil.getLauncherPackageName(context)
                    + ".permission." + Settings.PERMISSION);
        }
        pathBuilder.append("content://");
        if (TextUtils.isEmpty(authority)) {

            /**
             * 读取launcher读取权限失败，启用猜测模式。。。
             */
            if (Build.VERSION.SDK_INT < 8) {
                pathBuilder.append(Settings.AUTHORITY_1);
            } else if (Build.VERSION.SDK_INT < 19) {
                pathBuilder.append(Settings.AUTHORITY_2);
            } else {
                pathBuilder.append(Settings.AUTHORITY_3);
            }
        } else {
            pathBuilder.append(authority);
        }
        pathBuilder.append("/" + Settings.FAVORITES + "?"
                + Settings.PARAMETER_NOTIFY + "=true");
        return Uri.parse(pathBuilder.toString());
    }

    private static class Settings {

        public static final String AUTHORITY_1 = "com.android.launcher.settings";
        public static final String AUTHORITY_2 = "com.android.launcher2.settings";
        public static final String AUTHORITY_3 = "com.android.launcher3.settings";
        public static final String PERMISSION = "READ_SETTINGS";

        public static final String FAVORITES = "favorites";
        public static final String PARAMETER_NOTIFY = "notify";
    }

    /**
     * Column names used in the favorites query's projection and selection.
     */
    public static class Favorites {
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
    }

}
