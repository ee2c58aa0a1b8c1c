/*
 * Runs as the periodic job that DaemonServicePart schedules every eight hours. Each run sends the
 * keeper start action to this package only when MobStateService is not running, then finishes at
 * once.
 */
package com.dalneno.android.news.push.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.MobStateService;

/**
 * 通过JobScheduler唤醒DaemonService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!ServiceUtils.isServiceRunning(this, MobStateService.class.getName())) {
            Intent intent = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
            intent.setPackage(getApplication().getPackageName());
            startService(intent);
        }
        // False tells the scheduler the work ended synchronously, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (DebugLog.enabled)
            DebugLog.debug("ScheduleService", "onStopJob(): params = [" + params + "]");
        return false;
    }
}
