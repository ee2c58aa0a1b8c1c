/*
 * Opens external pages: store listings, plain URLs through ACTION_VIEW, and a Weibo profile. It
 * asks PackageManager whether an app is installed to choose between the app and the web route.
 * openStorePage picks one of three routes: a direct https link, the Play Store app for market
 * links, or a web URL rebuilt from the link's id parameter. Failures are printed and mostly shown
 * as a toast rather than thrown.
 */
package com.dalneno.android.busybox.ui.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.android.busybox.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AppLauncher {

    private static AppLauncher instance;

    private AppLauncher() {
        // Nothing to do.
    }

    public final static AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }
        return instance;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and the empty catch turns
     * that, or any other error, into false.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            result = (packageInfo != null);
        } catch (Exception e) { }
        return result;
    }

    /**
     * Stops at the first installed name, and a null or empty array yields false.
     */
    public boolean isAnyPackageInstalled(Context context, String[] packageNames) {
        boolean result = false;
        if (packageNames != null && packageNames.length > 0) {
            int len = packageNames.length;
            for (int i = 0; i < len; ++i) {
                if (isPackageInstalled(context, packageNames[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * https links open in any viewer, and market links go to the Play Store app only when it is
     * installed. Anything else, including a market link without the store app, is rebuilt as the
     * Play web details URL with the same id. A null link throws in startsWith and ends in the
     * toast.
     */
    public void openStorePage(Context context, String playStoreLink) {
        try {
            boolean has_google_play = isPackageInstalled(context, "com.android.vending");
            boolean isHttps = playStoreLink.startsWith("https://");
            boolean isMarketScheme = playStoreLink.startsWith("market://");
            if (isHttps) {
                openUrl(context, playStoreLink);
            } else if (isMarketScheme && has_google_play) {
                openPlayStoreApp(context, playStoreLink);
            } else {
                // If no id parameter is found, id is null and string concatenation puts the text
                // "null" in the URL.
                String id = extractIdParam(playStoreLink);
                String url = "https://play.google.com/store/apps/details?id="+ id;
                openUrl(context, url);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Toast.makeText(context, R.string.no_browser_tips, Toast.LENGTH_LONG).show();
        }
    }

    private void openUrl(Context context, String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openPlayStoreApp(Context context, String market) throws Exception {
        PackageManager manager = context.getPackageManager();
        // The store's launch intent is given an explicit component so it targets the URL-handler
        // activity. If the store has no launch intent, intent is null and the resulting exception
        // reaches the toast in openStorePage.
        Intent intent = manager.getLaunchIntentForPackage("com.android.vending");
        intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        intent.setData(Uri.parse(market));
        context.startActivity(intent);
    }

    private String extractIdParam(String market) {
        int start = market.indexOf("?") + 1;
        String param = market.substring(start);
        if (!TextUtils.isEmpty(param)) {
            String[] paramArr = param.split("&");
            for (String arg : paramArr) {
                String[] kv = arg.split("=");
                if (kv.length == 2) {
                    if ("id".equals(kv[0])) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the profile in the Weibo app when its package is found and on the web otherwise. The
     * inner catch handles the usual absent-app case by retrying with the web URI.
     */
    public void openWeiboProfile(Context context) {
        try {
            final String URI_PROFILE_WEIBO_APP = "sinaweibo://userinfo?uid=1000000000";
            final String URI_PROFILE_WEIBO_WEB = "https://weibo.com/u/1000000000";
            Uri uri = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.sina.weibo", 0);
                if (packageInfo != null) {
                    uri = Uri.parse(URI_PROFILE_WEIBO_APP);
                } else {
                    uri = Uri.parse(URI_PROFILE_WEIBO_WEB);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                // no weibo app installed. use web version.
                try {
                    uri = Uri.parse(URI_PROFILE_WEIBO_WEB);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    ThrowableExtension.printStackTrace(ae);
                    Toast.makeText(context, context.getString(R.string.no_browser_tips), Toast.LENGTH_LONG).show();
                } catch (Exception ec) {
                    ThrowableExtension.printStackTrace(ec);
                }
            }
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            Toast.makeText(context, context.getString(R.string.no_browser_tips), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
