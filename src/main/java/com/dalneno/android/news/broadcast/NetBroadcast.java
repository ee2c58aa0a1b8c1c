/*
 * Reacts to system broadcasts but acts only on connectivity changes. It tells the application when
 * the active network type changes, and shows a toast when on mobile data or offline. For a
 * signed-in user it also resets the mission-list task mark and posts a retry message. Screen-on
 * and unlock broadcasts reach empty branches.
 */
package com.dalneno.android.news.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

public class NetBroadcast extends BroadcastReceiver {

    /**
     * Last active network type this receiver instance reported. The starting value matches no real
     * type, so the first connectivity broadcast with an active network always sends the change
     * message.
     */
    private int lastNetworkType = -49;

    /**
     * 接收广播方法
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.setContext(AMApplication.getInstance());
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

            //获得网络连接服务
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            // A null active network leaves lastNetworkType unchanged, so going offline and coming
            // back on the same type sends no change message.
            if (app != null && networkInfo != null && lastNetworkType != networkInfo.getType()) {
                app.sendEmptyMessage(R.id.msg_news_network_status_changed);
                lastNetworkType = networkInfo.getType();
            }

            if (networkInfo != null && networkInfo.isAvailable()) {
                // Only mobile data gets a toast; other non-Wi-Fi types pass silently.
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        ToastUtils.showShortToast(context, context.getString(R.string.net_option_mobile_network));
                    }
                }
                NewsApplication app2 = (NewsApplication) AMApplication.getInstance();
                // Requires a cached user, so signed-out sessions skip the mission retry.
                if (app2 != null && app2.getAuthModule().getAuthCache().getUser() != null) {
                    app2.getNewsTaskPool().fetchMissionListMark().reinitTaskMark();
                    app2.sendEmptyMessage(R.id.retry_fetch_mission_success);
                }
            } else {
                ToastUtils.showShortToast(context, context.getString(R.string.network_not_available));
            }

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // 屏幕亮起

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 屏幕解锁

        }
    }

}
