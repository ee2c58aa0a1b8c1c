/*
 * Reacts to connectivity change, charger connection, device unlock and screen-off broadcasts. The
 * first three may start a message pull, which needs network, the push switch on and the configured
 * cycle elapsed since the last pull, and each also asks the stick push business to refresh if due.
 * Screen-off only posts a player-destroy message. The last pull time lives in the news store,
 * shared across broadcasts.
 */
package com.dalneno.android.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.PullMessageTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

public class PullMsgBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // The pull is gated on network, but refreshIfDue on the next line runs whatever
                // the network state.
                pullMessagesIfOnline(context);
                ((NewsApplication) AMApplication.getInstance()).getStickPushBusiness().refreshIfDue();
                break;

            case Intent.ACTION_POWER_CONNECTED:
                pullMessagesIfOnline(context);
                ((NewsApplication) AMApplication.getInstance()).getStickPushBusiness().refreshIfDue();
                break;

            case Intent.ACTION_USER_PRESENT: //解锁
                pullMessagesIfOnline(context);
                ((NewsApplication) AMApplication.getInstance()).getStickPushBusiness().refreshIfDue();
                break;

            case Intent.ACTION_SCREEN_OFF:
                AMApplication.getInstance().sendEmptyMessage(R.id.msg_player_action_destroy);
                break;
        }
    }

    private void pullMessagesIfOnline(Context context){
        if (NetworkUtils.isNetworkAvailable(context)) {
            checkTriggeringCondition();
        }
    }

    /**
     * 检测触发push拉取的条件，满足特定条件时，会尝试拉取数据推送通知到通知栏
     */
    private void checkTriggeringCondition() {
        NewsApplication checkNewsApplication = ((NewsApplication) AMApplication.getInstance());
        // Returning here leaves the stored pull time unchanged, so the next qualifying broadcast
        // tries again.
        if (null == checkNewsApplication) {
            if (DebugLog.DEBUG) {
                DebugLog.e("checkTriggeringCondition", "NewsApplication isn't working");
            }
            return;
        }

        if (NetworkUtils.isNetworkConnected()) {
            if (checkNewsApplication.getNewsStore().isPushSwitch()) {
                // check push interval
                long last_check_time = checkNewsApplication.getNewsStore().getPullMessageTime();
                // The cycle is stored in minutes; a cycle of 30 gives 30 * 60 * 1000 = 1,800,000
                // ms.
                int checkInterval = checkNewsApplication.getNewsStore().getPullMessageCycle() * 60 * 1000;
                long curr_time = System.currentTimeMillis();
                // The comparison is strictly greater: with a 30-minute cycle, a broadcast exactly
                // 1,800,000 ms after the last pull does not trigger another.
                if (curr_time - last_check_time > checkInterval) {
                    // The time is saved before the task is submitted, so later broadcasts within
                    // the cycle skip the pull even if this task has not yet run or fails.
                    checkNewsApplication.getNewsStore().setPullMessageTime(curr_time);

                    PullMessageTaskMark taskMark = checkNewsApplication.getNewsTaskPool().pullMessageMark();
                    checkNewsApplication.getNewsTaskManager().pullMessage(null, taskMark);
                }
            } else {
                if (DebugLog.DEBUG) {
                    DebugLog.e("checkTriggeringCondition", "push status is close,don't receive message..");
                }
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.e("checkTriggeringCondition", "no net work");
            }
        }
    }

}
