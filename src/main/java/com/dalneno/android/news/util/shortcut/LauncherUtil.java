/*
 * Queries the package manager for the home launcher's package, and for the authority of a content
 * provider chosen by its read permission. Both authority lookups walk every installed package's
 * providers and return the first match. When several providers match, the order in which the
 * package manager lists them decides the result.
 */
package com.dalneno.android.news.util.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the home launcher and the authority of its settings provider.
 */
public class LauncherUtil {

    /** Authority of the first provider readable with a launcher READ_SETTINGS permission. */
    public static String getDefaultAuthority(Context context) {
        // The regex must match the whole permission, as String.matches requires: any permission
        // containing launcher and ending in READ_SETTINGS qualifies.
        return findAuthority(context, ".*launcher.*READ_SETTINGS");
    }

    /** Authority of the provider guarded by exactly this read permission. */
    public static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null) return null;
        // Quoting makes dots and other regex characters in the permission match literally.
        return findAuthority(context, java.util.regex.Pattern.quote(permission));
    }

    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        // An unresolved home intent, or one resolved to the android package itself, yields an
        // empty string instead of null.
        if (res == null || res.activityInfo == null || "android".equals(res.activityInfo.packageName)) {
            return "";
        }
        return res.activityInfo.packageName;
    }

    private static String findAuthority(Context context, String permissionRegex) {
        try {
            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs == null) return null;
            for (PackageInfo pack : packs) {
                if (pack.providers == null) continue;
                for (ProviderInfo provider : pack.providers) {
                    if (provider.readPermission != null && provider.readPermission.matches(permissionRegex)) {
                        return provider.authority;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing packages is printed and treated as no match.
            e.printStackTrace();
        }
        return null;
    }
}
