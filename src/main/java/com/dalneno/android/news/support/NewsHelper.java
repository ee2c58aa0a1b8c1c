/*
 * Bundles application-wide helpers: resolving storage directories, syncing country settings and
 * task marks into caches, and coloring titles by read state. It also controls the radio playback
 * service and its engine, checks notification permission and an installed package, and posts
 * mission and award messages. Mission methods look items up in the application's mission item
 * cache and hand them to the task pool, the task manager or the current activity. getPlayer
 * creates the radio engine lazily, and stopRadioService stops that engine before stopping the
 * service.
 */
package com.dalneno.android.news.support;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.player.PlayerManager;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.player.engine.RadioPlayerEngine;
import com.dalneno.android.news.player.radio.ExoRadioPlayServicePart;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.base.android.mob.ServiceManager;
import com.dalneno.base.android.mob.util.FileUtils;
import com.dalneno.base.android.mob.util.SystemUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsHelper extends ServiceManager<NewsApplication> {

    private NewsApplication application;
    private PackageManager packageManager;
    private RadioPlayerEngine player;
    /**
     * Created eagerly with the helper, unlike the radio engine.
     */
    private final PlayerManager playerManager = new PlayerManager();

    public NewsHelper(NewsApplication app) {
        super(app);
        this.application = app;
        packageManager = app.getPackageManager();
    }

    //获取缓存值
    public File getCacheDir() {
        // Prefers the shared storage directory and falls back to the internal data directory,
        // appending the web cache subfolder either way. Returns null when neither base is
        // available or the folder cannot be created.
        String cacheSubDir = null;
        String cacheParentDir = FileUtils.getStorageDir();
        if (cacheParentDir != null) {
            cacheSubDir = cacheParentDir + File.separator + application.getWebCacheDir();
        } else {
            cacheParentDir = FileUtils.getInternalDataDir();
            if (cacheParentDir != null) {
                cacheSubDir = cacheParentDir + File.separator + application.getWebCacheDir();
            }
        }
        File dir = null;
        if (cacheSubDir != null) {
            dir = new File(cacheSubDir);
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    // A folder newly created inside internal storage gets its permissions widened
                    // along the path, up to the channel-named folder in the internal data
                    // directory. A folder that already exists is returned as is, without this
                    // step.
                    if (FileUtils.isUnderInternalDir(cacheSubDir)) {
                        FileUtils.setPermissionsUpTo(cacheSubDir,
                                FileUtils.getInternalDataDir() + File.separator + app.getChannelName()
                        );
                    }
                } else {
                    dir = null;
                }
            }
        }
        return dir;
    }

    public String getDownloadDir(){
        // Like the other path getters, the result ends with a separator, so a file name can be
        // appended directly.
        return FileUtils.getStorageDir() + File.separator + "download/Drnews" + File.separator;
    }

    public String getPhotoHeadDir(){
       return FileUtils.getStorageDir() + File.separator + app.getChannelName() + File.separator + "photo/head/"+ File.separator;
    }

    public String getPosterDir(){
        return FileUtils.getStorageDir() + File.separator + "download/poster" + File.separator;
    }

    /**
     * Sorts both lists in place, so callers see their lists reordered; elements must be non-null
     * and mutually comparable. Example: [3,1] and [1,3] both become [1,3] and compare equal, while
     * lists of different sizes return false before any sorting.
     */
    public <T extends Comparable<T>> boolean areListsEqual(List<T> l1, List<T> l2){
        if(l1.size() != l2.size()){
            return false;
        }
        Collections.sort(l1);
        Collections.sort(l2);
        for(int i = 0; i < l1.size(); i++){
            if(!l1.get(i).equals(l2.get(i))){
                return false;
            }
        }
        return true;
    }

    public void syncCountryInfo() {
        CountryInfo countryInfo = app.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry();
        // Only a country with a non-empty code is copied, so a missing or blank selection leaves
        // the stored code and language untouched.
        if (countryInfo != null && !TextUtils.isEmpty(countryInfo.getCountryCode())) {
            app.getNewsStoreConfig().setCountryCode(countryInfo.getCountryCode());
            app.getNewsStoreConfig().setLanguage(countryInfo.getLanguage());
        }
    }

    public boolean isCountryInvalid(CountryInfo countryInfo) {
        return countryInfo == null || countryInfo.isInvalid();
    }

    public void applyTitleColor(@NonNull BaseNewsItem newsItem, @NonNull TextView titleText) {
        // Guards against null despite the annotations; applyItemTitleColor has no such guard.
        if (newsItem == null || titleText == null) {
            return;
        }

        if (newsItem.isReadByExtra()) {
            titleText.setTextColor(ContextCompat.getColor(app, R.color.news_item_title_read_tag));
        } else {
            titleText.setTextColor(ContextCompat.getColor(app, R.color.news_item_title));
        }
    }

    public void applyItemTitleColor(@NonNull BaseNewsItem newsItem, @NonNull TextView titleText) {
        if (newsItem.isReadByExtra()) {
            titleText.setTextColor(ContextCompat.getColor(app, R.color.news_item_title_read_tag));
        } else {
            // Unread items use white here, rather than the regular title color used by
            // applyTitleColor.
            titleText.setTextColor(ContextCompat.getColor(app, R.color.common_white));
        }
    }

    public void syncTaskMarks() {
        // Binds the followed-sources cache to a task mark keyed by the app name, and the
        // favourites item cache to one keyed by the app key.
        app.getContentModule().getNewsSourceCache().bindTaskMark(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
        app.getContentModule().getNewsItemCache().bindTaskMark(app.getContentModule().getNewsTaskMarkPool().obtainGetNewsFavouriteListByAuthTaskMark(app.getAppKey()));
    }

    public void startRadioService(){
        String radioServiceName = ExoRadioPlayServicePart.class.getName();
        // Starts the service only when no running service has this class name, so repeated calls
        // don't send repeated start requests.
        boolean hasService = SystemUtils.isServiceRunning(app, radioServiceName);
        if(hasService == false) {
            Intent intent = new Intent(app, ExoRadioPlayServicePart.class);
            app.startService(intent);
        }
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public RadioPlayerEngine getPlayer(){
        // Built on the first call and reused afterwards; stopRadioService stops it but keeps the
        // reference.
        if(player == null){
            player = new RadioPlayerEngine(app, app.getPlayerModule());
        }
        return player;
    }

    public void stopRadioService(){

        if(player != null){
            player.stop();
        }

        // The service stop is sent even when no engine was ever created.
        Intent intent = new Intent(app, ExoRadioPlayServicePart.class);
        app.stopService(intent);
    }

    public boolean isValidPhone(String phoneNum){
        // Empty or null input counts as valid. Otherwise the whole string must be a 1 followed by
        // exactly ten digits, so "13012345678" passes and the ten-character "1301234567" fails.
        if(TextUtils.isEmpty(phoneNum)){
            return true;
        }
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid against the running processes and returns null when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 判断App是否显示Notification
     *
     * @param context 上下文
     * @return true表示开启
     */
    public boolean areNotificationsEnabled2(Context context) {
        // From API 24 the support library answers directly. On API 19 to 23 the hidden app-ops
        // check is reached by reflection and its result is compared with MODE_ALLOWED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    // Any reflection failure is logged and falls through to true, as do devices
                    // below API 19.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void triggerMissionTask(long missionCode) {
        MissionItem item = app.getMissionItemCache().getItem(missionCode);
        if (item == null) {
            return;
        }
        // The task pool supplies the mark for this item, and the task manager posts it with null
        // as the first argument.
        MissionTaskMark mark= app.getNewsTaskPool().missionMark(item);
        app.getNewsTaskManager().postMissionItem(null, mark, item);
    }

    public void showMissionDoneDialog(long missionCode) {
        MissionItem missionItem = app.getMissionItemCache().getItem(missionCode);
        if (missionItem == null) return;
        Context context = app.getContext();
        // Proceeds only when the application's current context is a BaseActivity; the mission code
        // travels as the message object.
        if (context == null || !(context instanceof BaseActivity)) return;
        Message requestPopUpContent = Message.obtain();
        requestPopUpContent.what = R.id.msg_show_mission_done_dialog;
        requestPopUpContent.obj = missionCode;
        ((BaseActivity) context).dispatchMessage(requestPopUpContent);
    }

    /**
     * 判断华为账户校验服务是否安装
     */
    public boolean isHuaweiAccountInstalled() {
        PackageManager packageManager = application.getPackageManager();
        // Stays 0 when the package is missing, so a missing package always yields false against
        // the version threshold below.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if( null != packageInfo ) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode >= 20401300;
    }

    /**
     * 显示连锁奖励弹窗
     *
     * @param data : 推送的消息中携带的数据
     */
    public void showChainAwardDialog(PushMessageBean data) {
        if (data == null) return;

        Message message = Message.obtain();
        message.what = R.id.msg_show_chain_award_dialog;
        message.obj = data;
        // Posted through the application with a 1500 ms delay rather than shown immediately.
        application.sendMessageDelayed(message, 1500);
    }

    /**
     * A detail page was opened: runs the one-time reward mission (1000000).
     */
    public void onDetailOpened() {
        // Starts the one-time mission held by the mission helper, which that helper created in its
        // constructor.
        app.getMissionTaskHelper().getMissionCache().start();
    }
}
