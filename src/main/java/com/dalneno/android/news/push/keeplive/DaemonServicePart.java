/*
 * Keeps a periodic wake-up scheduled and listens for device-state broadcasts while the hosting
 * service runs. A start request with the keeper action schedules an eight-hour repeating wake-up:
 * a JobScheduler job on Lollipop and later, otherwise an AlarmManager repeat that re-sends the
 * same action. It also registers one receiver and posts a delayed message to the application. The
 * receiver reference is shared between start and exit handling, so exit unregisters whatever start
 * registered.
 */
package com.dalneno.android.news.push.keeplive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import com.dalneno.android.news.R;
import com.dalneno.android.news.push.PullMsgBroadcast;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.MobState;
import com.dalneno.base.android.mob.MobStateService;

/**
 * 守护服务的处理部分：启动保活定时任务并注册推送广播
 */
public class DaemonServicePart implements MobState {

    private static final String TAG = DaemonServicePart.class.getSimpleName();

    /**
     * The process id is used as the PendingIntent request code, so repeated calls in one process
     * resolve to the same alarm intent.
     */
    private static final int SERVICE_ID = android.os.Process.myPid();

    /**
     * 1000 × 60 × 60 × 8 = 28,800,000 ms, eight hours, used as both first delay and period.
     */
    private static final long WAKE_INTERVAL = 1000L * 60L * 60L * 8L;
    private static final long DELAY_TIME = 3000;

    private AMApplication imContext;
    /**
     * Set only on the JobScheduler branch; on the alarm branch each start request cancels and
     * re-arms the alarm.
     */
    private boolean hasStartKeeper = false;
    private PullMsgBroadcast pullMsgBroadcast;

    public DaemonServicePart(AMApplication context){
        imContext = context;
    }

    @Override
    public void handleServiceRequest(Intent intent, int startId) {
        String action = intent.getAction();
        // A String switch throws NullPointerException for an intent without an action; other
        // actions are ignored.
        switch (action){
            case "com.dalneno.buzz.KEEPER_ACTION_START_SERVICE":
                if(!hasStartKeeper) {
                    startKeeperTimer();
                }
                registerPushBroadcast();
                tryStartOnePxActivity();
                break;
        }
    }

    /***
     *  执行起一个1px的activity
     */
    private void tryStartOnePxActivity(){
        // Posts this message id to the application after 3000 ms; the application decides what
        // runs for it.
        imContext.sendEmptyMessageDelayed(R.id.msg_start_one_px_activity, DELAY_TIME);
    }

    @Override
    public void handleServiceExit() {
        unregisterPushBroadcast();
    }

    private void registerPushBroadcast() {
        // Each start request comes here; the service keeps the one receiver it registered.
        if (pullMsgBroadcast != null) {
            return;
        }
        pullMsgBroadcast = new PullMsgBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        imContext.registerReceiver(pullMsgBroadcast, filter);
    }

    private void unregisterPushBroadcast() {
        if (pullMsgBroadcast != null){
            // Exit without any earlier start request finds no receiver and does nothing.
            imContext.unregisterReceiver(pullMsgBroadcast);
        }
    }

    /***
     * 开始定时任务，防止进程被杀掉
     *
     */
    private void startKeeperTimer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android L 以下使用AlarmManager, 以上使用JobScheduler
                hasStartKeeper = true;
                JobScheduler js = (JobScheduler) imContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Clearing this app's jobs first keeps repeated starts from stacking periodic
                // jobs.
                js.cancelAll();
                JobInfo.Builder builder = new JobInfo.Builder(1024, new ComponentName(
                        imContext.getPackageName(), ScheduleService.class.getName()));
                builder.setPeriodic(WAKE_INTERVAL);
                // Not persisted, so after a reboot only a new start request schedules it again.
                builder.setPersisted(false);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                // schedule returns 1 on success and 0 on failure, so a non-positive result is
                // logged.
                int result = js.schedule(builder.build());
                if (result <= 0 && DebugLog.enabled) {
                    DebugLog.error(TAG, "schedule error！");
                }
            } else {
                Intent intent = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
                intent.setPackage(imContext.getPackageName());
                PendingIntent pendingIntent = PendingIntent.getService(imContext, SERVICE_ID,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) imContext.getSystemService(Context.ALARM_SERVICE);
                // Cancelling the matching PendingIntent first leaves a single repeating alarm.
                am.cancel(pendingIntent);
                am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_INTERVAL, WAKE_INTERVAL, pendingIntent);
            }
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.warn(TAG, "e:" + e);
            }
        }
        //启用 MobStateService 组件
        imContext.getPackageManager().setComponentEnabledSetting(new ComponentName(imContext.getPackageName(),
                MobStateService.class.getName()), 1, 1);
    }
}
