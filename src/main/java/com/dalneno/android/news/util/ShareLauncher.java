/*
 * Starts a share from the share dialog: one overload hands the item's share info to a ShareTask,
 * the other sends its title and link to the system chooser, and openPage opens a web page for the
 * item. Both share paths stop with a share_failed toast when the item or its share info is
 * missing. They log the share through NewsLogHelper only after that check, so a failed share is
 * never logged.
 */
package com.dalneno.android.news.util;

import android.app.Activity;
import android.content.Intent;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.util.share.ShareTask;

/**
 * Entry points of the share dialog: share through a platform task, share the link as text, or
 * open the report/complaint page of an item.
 */
public class ShareLauncher {

    public static void share(NewsApplication app, BaseNewsItem item, ShareTask task, BaseNewsItemExtra extra, int dialogType, int sourcePosition) {
        if (item == null || item.getShareInfo() == null) {
            ToastUtils.showShortToast(app, R.string.share_failed);
            return;
        }
        NewsLogHelper.logShare(app, item, extra, sourcePosition);
        // The task performs the actual share; nothing here waits for or checks its result.
        task.share(item.getShareInfo());
    }

    /** Shares "title url" through the system chooser. */
    public static void share(NewsApplication app, Activity activity, BaseNewsItem item, BaseNewsItemExtra extra, int dialogType, int sourcePosition) {
        if (item == null || item.getShareInfo() == null) {
            ToastUtils.showShortToast(app, R.string.share_failed);
            return;
        }
        BaseNewsItem.ShareInfo info = item.getShareInfo();
        NewsLogHelper.logShare(app, item, extra, sourcePosition);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        // A null title shows up as the word null in the shared text, by Java string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getUrl());
        activity.startActivity(Intent.createChooser(intent, app.getString(R.string.share_to)));
    }

    /** Opens a report page for the item: url?newsId=&lt;id&gt;. */
    public static void openPage(String title, String url, BaseNewsItem item, BaseNewsItemExtra extra, int reportSource) {
        // An empty or missing url opens nothing.
        if (url == null || url.length() == 0) return;
        if (item != null) {
            // Uses & when the url already has a query: report becomes report?newsId=42, and
            // report?t=1 becomes report?t=1&newsId=42.
            url = url + (url.contains("?") ? "&" : "?") + "newsId=" + item.getNewsId();
        }
        IntentNavigator.openWebPage(title, url, false, reportSource);
    }
}
