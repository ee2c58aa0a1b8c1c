/*
 * Shared base activity for the news app. It ties the lifecycle to the application's session
 * tracker: start and stop map to session start and end, and resume and pause map to page resume
 * and pause. dispatchMessage handles three application message ids: a mission-done dialog, a
 * chain-award dialog and a close-back-to-main request. It sets arg1 to the end id on each one it
 * handles. When backDisabled is true, back presses go through a two-press exit that finishes all
 * activities and then releases application resources. afterResume also consumes one-shot flags
 * from NewsRuntimeFlags.
 */
package com.dalneno.android.news.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.util.ActivityCleanupUtil;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.AActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AActivity<NewsApplication> {

    private String exitTip;
    /**
     * When true, onKeyDown never calls the superclass, returns false for every key and turns back
     * presses into the two-press exit.
     */
    private boolean backDisabled;
    /**
     * Points at this instance for subclass code that needs a plain Activity reference.
     */
    protected Activity activity;
    // true while a second back press within two seconds exits the app
    private boolean exitPending;

    /**
     * Guard for loadOnce; it is per instance, so each new activity instance runs the startup tasks
     * once more.
     */
    protected boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init((Context) app);

        activity = this;
        // Read once here so handleBackPress does not look the tip up again on every press.
        exitTip = getResources().getString(R.string.click_exit_tip);
        backDisabled = false;
    }

    /**
     * Defaults to the simple class name; afterResume sends it as a custom event, and subclasses
     * may override it (the detail base returns its item source).
     */
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The superclass dispatch runs first, before the three message ids handled below.
        super.dispatchMessage(msg);

        if (msg.what == R.id.msg_show_mission_done_dialog) {
            // Unboxing cast: obj must be a Long, and a null obj throws here.
            long missionId = (long) msg.obj;

            MissionItem mission = app.getMissionItemCache().getItem(missionId);
            // A mission missing from the cache skips only the dialog; the message is still marked
            // ended and badges still refresh.
            if (mission != null) {
                app.getAwardToast().showMissionDoneDialog(this, mission.getName(), String.valueOf(mission.getRewardCoins()), 1);
            }

            msg.arg1 = R.id.msg_mob_message_end;

            refreshBadges();
        } else if (msg.what == R.id.msg_show_chain_award_dialog) {

            // obj must be a PushMessageBean or the cast throws.
            PushMessageBean chainBean = (PushMessageBean) msg.obj;
            app.getAwardToast().showChainAwardDialog(this, chainBean);

            msg.arg1 = R.id.msg_mob_message_end;

            refreshBadges();
        } else if (msg.what == R.id.msg_close_activity_back_main_activity) {
            // Leaves only the splash screen alive.
            finishOtherActivities();
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    /**
     * Posts three empty messages to the application asking it to recount unread informs, mission
     * center and income.
     */
    public void refreshBadges() {
        app.sendEmptyMessage(R.id.msg_system_informs_unread_count);
        app.sendEmptyMessage(R.id.msg_refresh_mission_center);
        app.sendEmptyMessage(R.id.msg_refresh_my_incoming);
    }


    /**
     * Runs the application's startup tasks only once per activity.
     */
    public void loadOnce() {
        if (!dataLoaded) {
            app.initStartupTasks();
            dataLoaded = true;
        }
    }

    /**
     * Finishes every tracked activity except the splash screen.
     */
    protected void finishOtherActivities() {
        // Iterating a copy lets the loop remove entries from activities without changing the list
        // it walks.
        List<Activity> temp = new ArrayList<>(activities);
        for (Activity a : temp) {
            if (a instanceof SplashActivity) {
                continue;
            }
            activities.remove(a);
            a.finish();
        }
    }

    @Override
    protected void initContent() {
        // Relaunches the package's launch activity; FLAG_ACTIVITY_CLEAR_TOP clears activities
        // above an existing instance of it in the task.
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backDisabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First back press shows a tip; a second one within two seconds exits the app.
     */
    protected void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showShortToast(this, exitTip);
            // The TimerTask resets the flag on the timer's own thread after 2000 ms. A press at 0
            // s shows the tip, a press at 1.5 s exits, and a press at 2.5 s shows the tip again.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            exitApp2();
        }
    }

    /**
     * Exits the app.
     */
    public void exitApp2() {
        // Activities are finished first and resources released last; any exception from the
        // release is caught and printed so exiting never throws.
        finishAllActivities();
        prepareExit();
        try {
            releaseResources();
		} catch (Exception e) {
            e.printStackTrace();
		}
    }

    private void prepareExit() {
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        app.getSessionTracker().onPageResume(this);

        // Reports the page name as a custom event unless it is empty.
        if (!StringUtils.isEmpty(getPageName())) {
            app.onCustomEvent(getPageName());
        }

        // Each one-shot flag is cleared before its action, so the action runs on one resume only.
        if (NewsRuntimeFlags.hasPendingAction) {
            NewsRuntimeFlags.hasPendingAction = false;
            app.getNewsController().showMissionDoneDialog(NewsRuntimeFlags.pendingAction);
        }

        if (NewsRuntimeFlags.hasPendingCheck) {
            NewsRuntimeFlags.hasPendingCheck = false;
            // The mission task is triggered only when notifications are enabled.
            if (app.getNewsController().areNotificationsEnabled2(app)) {
                app.getNewsController().triggerMissionTask(1000014L);
            }
        }
    }

    @Override
    protected void afterPause() {
        super.afterPause();
        app.getSessionTracker().onPagePause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.getSessionTracker().onSessionStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        app.getSessionTracker().onSessionEnd(this);
    }

    /**
     * @throws Exception
     */
    private void releaseResources() throws Exception {
        // Unregisters the log report receiver and calls refreshLongLive with true.
        app.unregisterLogReportReceiver();
        app.refreshLongLive(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References and callbacks are cleared after the superclass teardown has run.
        ActivityCleanupUtil.clearReferences(this);
        ActivityCleanupUtil.clearCallbacks(this);
    }

    /**
     * When started from a business intent and this is the only activity left
     * (and it is not the splash screen), opens the splash screen.
     */
    protected void leaveBusinessFlow() {
        Intent intent = getIntent();
        // A missing extra reads as 0 and returns at once; any nonzero value goes on.
        int flag = intent.getIntExtra("business", 0);
        if (flag == 0) {
            return;
        }
        // Compares simple class names rather than types. It opens the splash screen only when
        // exactly one tracked activity remains and that activity is not the splash.
        if (activities.size() == 1 && !(activities.get(0).getClass().getSimpleName().equals(SplashActivity.class.getSimpleName()))) {
            IntentNavigator.openSplash();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A NullPointerException from the superclass is caught and logged so a focus change cannot
        // crash the activity.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (NullPointerException e) {
            if (DebugLog.enabled) {
                DebugLog.debug("BaseActivity", " onWindowFocusChanged: NullPointerException");
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
