/*
 * Opens a URI in any activity that handles ACTION_VIEW, using the shared AdSystemValue.mContext
 * with NEW_TASK set so the start works outside an activity. If the activity cannot be started, the
 * error is printed and a long toast with no_browser_alert is shown.
 */
package com.dalneno.android.busybox.ui.helper;

import android.content.Intent;
import android.net.Uri;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.android.busybox.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class UriLauncher {

    private static void startActivitySafely(Intent intent) {
        try {
            AdSystemValue.mContext.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtils.showLongToast(AdSystemValue.mContext, R.string.no_browser_alert);
        }
    }

    public static void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

}
