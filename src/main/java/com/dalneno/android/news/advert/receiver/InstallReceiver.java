/*
 * Handles the install-referrer broadcast in three steps: it passes the broadcast to every other
 * receiver in this app registered for that action, submits the referrer once on first launch, then
 * hands the intent to the Flurry install receiver. The referrer is kept in AdPrefs until the
 * submit task reports back through receiveResult. That method posts a report message and clears
 * the stored value once the task status is HANDLE_OVER.
 */
package com.dalneno.android.news.advert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.R;
import com.dalneno.android.news.advert.prefs.AdPrefs;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.flurry.android.FlurryInstallReceiver;

import java.util.List;

/**
 * Google Play INSTALL_REFERRER自定义渠道参数广播接收器
 *
 */
public class InstallReceiver extends BroadcastReceiver implements TaskResultReceiver {

    public static final String TAG = "InstallReceiver";

    /**
     * Assigned in handleReferrer and read by receiveResult, so it relies on a referrer having been
     * handled by this same instance first.
     */
    private AdPrefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        //寻找可能的其他接收处理对象
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryBroadcastReceivers(new Intent(
                "com.android.vending.INSTALL_REFERRER"), 0);
        // Only entries from this package whose class differs from this receiver are forwarded, and
        // only when the incoming action is the install referrer, so this receiver never re-invokes
        // itself.
        for (ResolveInfo info : activities) {
            String action = intent.getAction();
            if (info.activityInfo.packageName.equals(context.getPackageName())
                    && "com.android.vending.INSTALL_REFERRER".equals(action)
                    && !getClass().getName().equals(info.activityInfo.name)) {
                // Each receiver is created by reflection through its no-arg constructor. Any
                // Throwable is swallowed, so one broken receiver does not stop the others or the
                // referrer handling below.
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
                            info.activityInfo.name).newInstance();
                    receiver.onReceive(context,intent);
                } catch (Throwable e) {
                    //IGNORE
                }

            }
        }

        try {
            handleReferrer(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        forwardToFlurry(context, intent);
    }

    /**
     * Does nothing when the referrer extra is missing or the action is different.
     */
    private void handleReferrer(Context context, Intent intent){
        //接收渠道参数
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null &&
                "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            AdModule module = (AdModule) AMApplication
                    .getInstance().getModule("advert_module");
            prefs = module.getADSharedPrefManager();

            //首次安装提交Referrer
            if(prefs.isFirstLaunch()){
                // Stored so that receiveResult can report it after the submit task completes.
                prefs.setCurrentCountryCode(referrer);//暂存
                SubmitReferrerTaskMark taskMark = module.getTaskMarkPool().getSubmitReferrerMark();
                module.getServiceWrapper().createSubmitReferrerTask(this,taskMark,referrer);

                //发送安装信息
                try{
                    Message message = Message.obtain();
                    message.what = R.id.msg_advert_receiver_referrer;
                    message.obj = referrer;
                    AMApplication.getInstance().sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The flag is cleared only after the submit task is created and the message sent,
                // so later broadcasts on this install submit nothing.
                prefs.setFirstLaunch(false);
            }
            if(DebugLog.enabled){
                DebugLog.debug(TAG,"onSelfHandle referrer："+referrer);
            }
        }
    }

    /**
     * 转发Flurry参数获取
     */
    private void forwardToFlurry(Context context,Intent intent){
        if(intent == null)
            return;
        new FlurryInstallReceiver().onReceive(context, intent);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception,
                              Object result) {
        if (taskMark instanceof SubmitReferrerTaskMark) {
            //转发上报，成功则清空暂存
            reportReferrer();
            // Only a HANDLE_OVER status clears the stored referrer; any other status keeps it.
            if(taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER){
                prefs.setCurrentCountryCode("");
            }else{
                taskMark.getTaskStatus();
            }
        }
    }

    /**
     * 转发上报Referrer
     */
    private void reportReferrer(){
        String referrer = prefs.getCurrentCountryCode();
        Message message = Message.obtain();
        message.what = R.id.msg_advert_report_referrer;
        message.obj = referrer;
        AMApplication.getInstance().sendMessage(message);
    }
}
