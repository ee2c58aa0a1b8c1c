/*
 * Acts as the Android Application object that builds one ServiceLocator and hands its parts to the
 * BusyBoxApplication base through the overridden getters, while named modules come from getModule.
 * Startup runs in stages: init registers push, the blockchain reporter and MobSDK; initExtra loads
 * stored country and language plus the m_config.xml flags; initStartupTasks then starts
 * asynchronous tasks. Those tasks report back through receiveResult, which turns outcomes into
 * messages that onHandleMessage and other listeners act on. Task marks are the shared state: a
 * mark whose status is already HANDLE_OVER is not started again, and checkTaskOver joins the cloud
 * config and client update tasks before announcing that startup work is done.
 */
package com.dalneno.android.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.KeyPrefixes;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.BusyBoxServiceFactory;
import com.dalneno.android.busybox.task.BusyBoxTaskFactory;
import com.dalneno.android.busybox.task.TaskMarkFactory;
import com.dalneno.android.busybox.task.mark.InitGoogleAdInfoTaskMark;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.task.FetchCloudConfigTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.log.LogEventRecorder;
import com.dalneno.android.news.manager.IncomingItemCache;
import com.dalneno.android.news.manager.MissionItemCache;
import com.dalneno.android.news.manager.NewsItemList;
import com.dalneno.android.news.manager.StringMapCache;
import com.dalneno.android.news.manager.SystemInformsCache;
import com.dalneno.android.news.manager.UserIncomingState;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.push.HuaweiPushBroadcastReceiver;
import com.dalneno.android.news.push.PushBusiness;
import com.dalneno.android.news.push.keeplive.ScreenLockManager;
import com.dalneno.android.news.push.keeplive.ServiceUtils;
import com.dalneno.android.news.push.stickPush.StickPushBusiness;
import com.dalneno.android.news.receiver.LogReportReceiver;
import com.dalneno.android.news.store.FlagState;
import com.dalneno.android.news.store.NewsPrefClient;
import com.dalneno.android.news.support.ChannelMarkHandler;
import com.dalneno.android.news.support.MissionTaskHelper;
import com.dalneno.android.news.support.NewsHelper;
import com.dalneno.android.news.support.ServiceLocator;
import com.dalneno.android.news.task.NewsTaskFactory;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.ui.dialog.AwardToast;
import com.dalneno.android.news.ui.dialog.DislikeTypeResolver;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.NewsDetailHelper;
import com.dalneno.android.news.ui.util.NewsItemBinder;
import com.dalneno.android.news.util.share.ShareResultListener;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.ServiceManager;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.db.PreferenceStore;
import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.blockchainlib.report.BlockchainReporter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class NewsApplication extends BusyBoxApplication<ServiceLocator, NewsPrefClient, NewsHelper, NewsTaskFactory, NewsTaskMarkPool, FlagState, ChannelMarkHandler> implements TaskResultReceiver {
    /**
     * Replaced on every createModule call; all getServiceLocator-based getters read whatever
     * instance was stored last.
     */
    private ServiceLocator module;
    /**
     * Created and registered in onPreInit, and released in unregisterLogReportReceiver.
     */
    private LogReportReceiver logReportReceiver;

    @Override
    protected CoreComponent createCore() {
        // createCore and loadModules both go through createModule, so each call builds a new
        // ServiceLocator and overwrites module.
        return createModule();
    }

    public ServiceLocator getServiceLocator() {
        return this.module;
    }

    @Override
    protected void init() throws Exception {
        // The base init runs first so the core and modules exist before push registration and
        // getPushBusiness use the ServiceLocator.
        super.init();
        setDebugMode(false);
        DebugLog.setEnabled(false);
        // Push registration comes before the blockchain reporter and MobSDK, and each of those two
        // steps catches and prints its own failure.
        registerPushService();
        initBlockchain();
        getPushBusiness().setCloseReportedData(false);
        MobSDK.init(this);
    }

    protected ServiceLocator createModule() {
        this.module = new ServiceLocator(this);
        return this.module;
    }

    @Override
    protected BusyBoxServiceFactory loadModules() {
        return createModule();
    }

    @Override
    public MobConfig getAppConfig() {
        return getNewsStoreConfig();
    }

    @Override
    public ServiceManager getTaskConfig() {
        return getNewsController();
    }

    @Override
    public PreferenceStore getComponent() {
        return getNewsStore();
    }

    @Override
    public TaskMarkFactory getTaskMarkFactory() {
        return getNewsTaskPool();
    }

    @Override
    public BusyBoxTaskFactory getTaskDispatcher() {
        return getNewsTaskManager();
    }

    @Override
    public TaskMarkCache getTaskScheduler() {
        return getNewsTaskPool();
    }

    public NewsPrefClient getNewsStore() {
        return getServiceLocator().getNewsPrefClient();
    }

    public NewsHelper getNewsController() {
        return getServiceLocator().getNewsHelper();
    }

    public NewsTaskFactory getNewsTaskManager() {
        return getServiceLocator().getTaskManager();
    }

    public AdModule getAdModule() {
        // The module names passed to getModule must match the entries declared in the
        // R.xml.modules resource returned by getXmlResId.
        return (AdModule) getModule("advert_module");
    }

    public AuthModule getAuthModule() {
        return (AuthModule) getModule("auth_module");
    }

    public AuthUser getAuthUser() {
        // Returns null when no user is cached; callers such as initUserSession pass that value on
        // unchecked.
        return getAuthModule().getAuthCache().getUser();
    }

    public PlayerModule getPlayerModule() {
        return (PlayerModule) getModule("player_module");
    }

    public NewsTaskMarkPool getNewsTaskPool() {
        return getServiceLocator().getTaskPool();
    }

    public FlagState getNewsStoreConfig() {
        return getServiceLocator().getFlagState();
    }

    /**
     * The m_config.xml flags (exempt device, shortcut, root path).
     */
    public FlagState getFlagState() {
        return getNewsStoreConfig();
    }

    public ChannelMarkHandler getChannelMarkHandler() {
        return getServiceLocator().getChannelMarkHandler();
    }

    public NewsPrefClient getNewsStoreCache() {
        return getServiceLocator().getNewsPrefClient();
    }

    @Override
    protected void initExtra() throws Exception {
        ButterKnife.setDebug(false);
        NetworkUtils.init((Context) this);
        FlagState config = getNewsStoreConfig();
        // Mode 0 is Context.MODE_PRIVATE. Both keys default to an empty string when nothing has
        // been stored yet.
        SharedPreferences sharedPreferences = getSharedPreferences("news_pref", 0);
        String countryCode = sharedPreferences.getString("share_pref_current_country_code", "");
        String language = sharedPreferences.getString("share_pref_current_language", "");
        // The stored country code goes to setCountryCode and the language goes to setUuid, as
        // written.
        getNewsStoreConfig().setCountryCode(countryCode);
        getNewsStoreConfig().setUuid(language);
        InputStream inputStream = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // A missing asset or a parse error escapes initExtra, because it declares Exception,
            // after the finally block has closed the stream.
            inputStream = getResources().getAssets().open("m_config.xml");
            xmlPullParser.setInput(inputStream, "utf-8");
            // Walks every event up to END_DOCUMENT and reacts only to start tags, so nesting and
            // text content are ignored. Tags that do not appear leave their setting unchanged, and
            // a repeated tag is applied again, so the last occurrence wins.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("s_exem")) {
                        // Boolean.parseBoolean yields true only for "true" in any letter case. A
                        // missing attribute (null) or any other text gives false, so value="TRUE"
                        // sets true and value="yes" sets false.
                        config.setExemptDevice(Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "value")));
                    } else if (xmlPullParser.getName().equals("create_shortcut")) {
                        config.setCreateShortcut(Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "value")));
                    } else if (xmlPullParser.getName().equals("root_path")) {
                        // Stored as read; a root_path tag without a value attribute sets null.
                        config.setRootPathName(xmlPullParser.getAttributeValue(null, "value"));
                    }
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        // Each case returns on its own. Only the referrer and player-status cases set arg1 to
        // msg_mob_message_end, and the other cases leave the message untouched.
        switch (message.what) {
            case R.id.auth_msg_login_fail:
                // The string comes from the sign-in failure branch of receiveResult. It is
                // classified as a device login only when its key prefix makes it begin with
                // "device__", and it is logged as unknown otherwise.
                if (message.obj != null && (message.obj instanceof String)) {
                    String str = (String) message.obj;
                    String logText = String.format(Locale.ENGLISH, "log in: %s", new Object[]{str});
                    if (str.startsWith("device__")) {
                        logDebug("account", "[device] - click", logText);
                        return;
                    } else {
                        logDebug("account", "[unknown] - click", logText);
                        return;
                    }
                }
                return;
            case R.id.auth_msg_login_reset_count:
                // Sent by checkLoginRetry 15 seconds after a retry is used up, so the retry budget
                // refills once the failures stop.
                getAuthModule().getAuthCache().resetRetries();
                return;
            case R.id.msg_advert_receiver_referrer:
                logDebug("data", "referrer - get", (String) message.obj);
                message.arg1 = R.id.msg_mob_message_end;
                return;
            case R.id.msg_advert_report_referrer:
                logDebug("data", "referrer - output", (String) message.obj);
                message.arg1 = R.id.msg_mob_message_end;
                return;
            case R.id.msg_start_one_px_activity:
                new ServiceUtils(AMApplication.getInstance()).run();
                return;
            case R.id.msg_mob_response_session_fail:
                checkLoginRetry();
                return;
            case R.id.msg_news_config_http_update:
                getNewsController().syncCountryInfo();
                return;
            case R.id.retry_fetch_mission_success:
                // Re-runs the mission list fetch with the shared mark. The result comes back
                // through receiveResult as a FetchMissionListTaskMark.
                getNewsTaskManager().fetchMissionList(this, getNewsTaskPool().fetchMissionListMark());
                return;
            case R.id.msg_radio_player_status_changed:
                // The new player status travels in arg2.
                getNewsController().getPlayer().setStatus(message.arg2);
                message.arg1 = R.id.msg_mob_message_end;
                return;
            case R.id.msg_news_action_report_log_records:
                getServiceLocator().getLogger().startUpload();
                return;
            default:
                return;
        }
    }

    public void refreshNoticeCaches() {
        // Runs on logout: the comment caches and the mission cache are emptied, and the notice and
        // incoming marks are reinitialised so their next fetch starts fresh instead of being
        // skipped as already done.
        getNewsController().syncTaskMarks();
        try {
            getCommentModule().getRawCache().clear();
            getCommentModule().getPraiseNoticeCache().clear();
            getCommentModule().getReplyNoticeCache().clear();
            getMissionItemCache().clear();
            // The marks are looked up with the user still signed in, because logout only happens
            // after this block. A null mark is skipped.
            GetReplyNoticeListTaskMark replyMark = getCommentModule().getTaskMarkPool().obtainReplyNoticeListMark(getAuthUser());
            if (replyMark != null) {
                replyMark.reinitTaskMark();
            }
            GetPraiseNoticeListTaskMark praiseMark = getCommentModule().getTaskMarkPool().obtainPraiseNoticeListMark(getAuthUser());
            if (praiseMark != null) {
                praiseMark.reinitTaskMark();
            }
            getNewsTaskPool().fetchMyIncomingMark().reinitTaskMark();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        getAuthModule().getAuthManager().logout();
        sendEmptyMessage(R.id.msg_comment_message_num_refresh);
    }

    public void checkLoginRetry() {
        // consumeRetry returning false means no retries are left: the session is dropped and the
        // login screen opens. Otherwise the retry counter is reset after 15000 ms through the
        // auth_msg_login_reset_count message.
        if (!getAuthModule().getAuthCache().consumeRetry()) {
            getAuthModule().getAuthManager().logout();
            IntentNavigator.openLogin(4);
            return;
        }
        sendEmptyMessageDelayed(R.id.auth_msg_login_reset_count, 15000);
    }

    @Override
    public String getAppKey() {
        // The session id of the cached user, or null when nobody is signed in.
        AuthUser user = getAuthModule().getAuthCache().getUser();
        return user != null ? user.getSessionId() : null;
    }

    @Override
    public String getAppName() {
        AuthUser user = getAuthModule().getAuthCache().getUser();
        // The user id of the cached user, or null. initUserSession also uses it as the key for the
        // followed-source mark.
        return user != null ? user.getUserId() : null;
    }

    public NewsTaskMarkPool getTaskPool() {
        return getServiceLocator().getTaskPool();
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        if (mark instanceof FetchCloudConfigTaskMark) {
            // On status 0 the config values are copied into the store and the country config is
            // fetched. Any result rechecks whether the startup tasks are over.
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                CloudConfig config = getContentModule().getCloudConfigCache().getChannelBean();
                if (config != null) {
                    getNewsStore().setPullMessageCycle(config.getMsgPullCycle());
                    getNewsStore().setSourceMessageCycle(config.getAgreement());
                    if (config.isEnabled()) {
                        getNewsStore().setCloudConfigEnabled(true);
                        getContentModule().getNewsContentSharedPrefManager().saveCurrentCountry(config.getCountryInfo());
                    }
                    ActivityInfo activityInfo = config.getActivityInfo();
                    // The red flag is raised only when activity info and its extra params exist
                    // and the stored activity id differs from the one received, so an activity
                    // already seen does not flag again.
                    if (!(activityInfo == null || activityInfo.getExtraParams() == null || getContentModule().getNewsContentSharedPrefManager().getActivityId().equals(activityInfo.getActivityId()))) {
                        sendEmptyMessage(R.id.msg_show_activity_red_flag);
                    }
                }
                // Runs after a new country may have been saved above, so the channel list request
                // uses the updated country.
                fetchCountryConfig();
            }
            // Runs for every cloud config outcome, including failure, so a failed fetch still lets
            // startup finish.
            checkTaskOver();
        } else if (mark instanceof SignInForUserTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                AuthUser user = getAuthModule().getAuthCache().getUser();
                String logText = String.format(Locale.ENGLISH, "log in: %s", new Object[]{"success"});
                if (user.isOnlyDevice()) {
                    logDebug("account", "[device] - click", logText);
                }
                // Starts the per-user fetches as soon as sign-in succeeds; initStartupTasks calls
                // the same method directly when a cached session already exists.
                initUserSession();
                sendEmptyMessage(R.id.auth_msg_login_success);
            } else {
                SignInForUserTaskMark signInMark = (SignInForUserTaskMark) mark;
                Message message = new Message();
                message.what = R.id.auth_msg_login_fail;
                // The failure key is built from the provider's key prefix, then
                // "sign_in_for_user_", then the task status. For example, status 2 gives prefix +
                // "sign_in_for_user_2", which onHandleMessage logs.
                message.obj = KeyPrefixes.getKeyPrefix(signInMark.getProviderType()) + "sign_in_for_user_" + mark.getTaskStatus();
                sendMessage(message);
                Toast.makeText(this, R.string.dalneno_auth_failed, Toast.LENGTH_LONG).show();
            }
        } else if (mark instanceof FetchFollowedSourceByAuthTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                Message message = Message.obtain();
                message.what = R.id.msg_news_subscribe_source_update;
                sendMessage(message);
            }
        } else if (mark instanceof ClientUpdateDownloadTaskMark) {
            // The client update result only matters for the joint completion check; its outcome is
            // not inspected.
            checkTaskOver();
        } else if (mark instanceof FetchMissionListTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                Message message = Message.obtain();
                message.what = R.id.msg_fetch_mission_list;
                sendMessage(message);
            }
        }
    }

    /**
     * A mark counts as still running while its status is 1 or 3. The all-over message is sent
     * only when neither the cloud config mark nor the client update mark is in either state.
     */
    public void checkTaskOver() {
        // Both tasks must be past wait/doing. For example, if the cloud config mark is HANDLE_OVER
        // while the update mark is still doing, nothing is sent, and the later update result calls
        // this again and sends the message.
        boolean updateOver = false;
        int taskStatus = getContentModule().getNewsTaskMarkPool().obtainFetchCloudConfigTaskMark().getTaskStatus();
        boolean cloudConfigOver = (taskStatus == ATaskMark.HANDLE_WAIT || taskStatus == ATaskMark.HANDLE_DOING) ? false : true;
        taskStatus = getTaskPool().getClientUpdateDownloadMark().getTaskStatus();
        if (taskStatus != ATaskMark.HANDLE_WAIT && taskStatus != ATaskMark.HANDLE_DOING) {
            updateOver = true;
        }
        if (cloudConfigOver && updateOver) {
            showAllTaskOverMessage();
        }
    }

    private void showAllTaskOverMessage() {
        Message message = Message.obtain();
        message.what = R.id.msg_main_dialog_all_task_over;
        sendMessage(message);
    }

    public void initUserSession() {
        // The notice count fetch runs even when getAuthUser is null. The followed-source and
        // mission fetches below need a cached user.
        getCommentModule().getServiceWraper().fetchNoticeNum(this, getCommentModule().getTaskMarkPool().obtainNewNoticeNumMark(), getAuthUser());
        if (getAuthModule().getAuthCache().getUser() != null) {
            getContentModule().getNewsServiceWrapper().fetchFollowedSourceByAuth(this, getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(getAppName()));
            FetchMissionListTaskMark missionMark = getNewsTaskPool().fetchMissionListMark();
            // Skips the mission fetch when an earlier run has already completed it.
            if (missionMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
                getNewsTaskManager().fetchMissionList(this, missionMark);
            }
        }
    }

    public void initStartupTasks() {
        // Order matters. Country info is synced before the cloud config request, and onPreInit
        // registers the log receiver near the end, after the logger has started flushing.
        getDialogManager().reset();
        getNewsController().syncCountryInfo();
        FetchCloudConfigTaskMark cloudConfigMark = getContentModule().getNewsTaskMarkPool().obtainFetchCloudConfigTaskMark();
        // A cloud config that has already finished is not fetched again, and its result path
        // therefore does not call checkTaskOver.
        if (cloudConfigMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            getContentModule().getNewsServiceWrapper().fetchCloudConfig(this, cloudConfigMark);
        }
        getNewsTaskManager().createClientUpdateDownloadTask(this, getNewsTaskPool().getClientUpdateDownloadMark());
        AuthUser savedUser = getAuthModule().getAuthManager().loadCachedUser();
        // With no cached user or an empty session id, runTask starts a sign-in that answers
        // through receiveResult. Otherwise the cached session is used right away.
        if (savedUser == null || TextUtils.isEmpty(savedUser.getSessionId())) {
            getAuthModule().getAuthManager().runTask(this);
        } else {
            initUserSession();
        }
        getAdModule().initAdvertSourceData();
        InitGoogleAdInfoTaskMark googleAdInfoMark = getNewsTaskPool().newInitGoogleAdInfoTaskMark();
        getNewsTaskManager().createInitGoogleAdInfoTask(this, googleAdInfoMark);
        getServiceLocator().getLogger().startFlush();
        onPreInit();
        try {
            // The player raw cache is enabled only in text-or-image mode; a failure here is
            // printed and ignored.
            getPlayerModule().getPlayerRawCache().setEnabled(getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean refreshLongLive(boolean flag) {
        // Releases memory-heavy state: radio service, Glide memory cache, log listeners and user
        // caches. It returns true whatever the base call returned.
        super.refreshLongLive(flag);
        getNewsController().stopRadioService();
        Glide.get(this).clearMemory();

        getLogManager().flushListeners();
        // The clears run in order, and an exception stops the ones that follow it.
        try {
            getDownloadedImagePaths().clear();
            getUserIncomingState().reset();
            getIncomingItemCache().clear();
            getMissionItemCache().clear();
            getMissionTaskHelper().release();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    public void fetchCountryConfig() {
        // Reads the country saved in content preferences, which the cloud config handler may have
        // just updated.
        String countryCode = getContentModule().getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode();
        ATaskMark countryMark = getContentModule().getNewsTaskMarkPool().obtainRequestServerChannelListTaskMark();
        // Requests the channel list with a fixed argument of 1 unless the mark has already
        // finished.
        if (countryMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            getContentModule().getNewsServiceWrapper().requestChannelList(this, countryMark, countryCode, 1);
        }
    }

    @Override
    public File getCacheDir() {
        File cacheDir = getNewsController().getCacheDir();
        // Falls back to the platform cache directory when the controller has none.
        return cacheDir != null ? cacheDir : super.getCacheDir();
    }

    public String getWebCacheDir() {
        // A relative path built from the channel name, e.g. channel "abc" gives "abc/web_cache".
        return getChannelName() + "/web_cache";
    }

    public ContentModule getContentModule() {
        return (ContentModule) getModule("content_module");
    }

    public LogEventRecorder getLogManager() {
        return getServiceLocator().getLogger();
    }

    public NewsDetailHelper getNewsDetailHelper() {
        return getServiceLocator().getNewsDetailHelper();
    }

    public NewsItemBinder getUiUtil() {
        return getServiceLocator().getNewsItemBinder();
    }

    public PushBusiness getPushBusiness() {
        return getServiceLocator().getPushBusiness();
    }

    public StickPushBusiness getStickPushBusiness() {
        return getServiceLocator().getStickPushBusiness();
    }

    public StringMapCache getDownloadedImagePaths() {
        return getServiceLocator().getStringMapCache();
    }

    public NewsItemList getNewsPrefetcher() {
        return getServiceLocator().getNewsItemList();
    }

    @Override
    protected AlarmManager getAlarmManager() {
        // Each call re-arms the repeating alarm. A PendingIntent with the same request code and an
        // equal intent replaces the earlier alarm rather than adding a second one.
        AlarmManager alarmManager = super.getAlarmManager();
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        // The action must match the filter that onPreInit registers for LogReportReceiver, or the
        // alarm broadcast reaches no receiver here.
        intent.setAction("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY");
        // Fire the log report broadcast every two minutes
        alarmManager.setRepeating(3, SystemClock.elapsedRealtime() + 120000, 120000, PendingIntent.getBroadcast(this, 0, intent, 0));
        // Getting the alarm manager also starts the stick push auto refresh as a side effect.
        getStickPushBusiness().startAutoRefresh(this);
        return alarmManager;
    }

    @Override
    protected void onMessageFinished(Message message) {
    }

    @Override
    protected void onPreInit() {
        // Registered at runtime, so delivery lasts only while this process lives and until
        // unregisterLogReportReceiver runs.
        this.logReportReceiver = new LogReportReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY");
        registerReceiver(this.logReportReceiver, intentFilter);
    }

    @Override
    public void unregisterLogReportReceiver() {
        try {
            // The field is cleared only after a successful unregister. If unregisterReceiver
            // throws, the exception is dropped and the reference stays.
            unregisterReceiver(this.logReportReceiver);
            this.logReportReceiver = null;
        } catch (Exception e) {
        }
    }

    public void handleNewsItem(NewsItem newsItem) throws Exception {
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Secondary dex files are installed right after the base context is attached, before
        // onCreate and the init stages run.
        MultiDex.install(this);
    }

    private void initBlockchain() {
        try {
            // The second argument is passed as false; any exception is printed so push setup and
            // MobSDK still initialise.
            BlockchainReporter.init(this, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void registerPushService() {
        try {
            // Country info is synced even in processes that skip push registration.
            getNewsController().syncCountryInfo();
            String currentProcessName = getNewsController().getCurrentProcessName(this);
            // Push registration happens only in the main process and its ":channel" process; other
            // processes of the app skip it.
            if ("com.dalneno.toutiao".equals(currentProcessName) || ("com.dalneno.toutiao" + ":channel").equals(currentProcessName)) {
                // The HMS token that answers this registration is submitted as the push alias.
                HuaweiPushBroadcastReceiver.submitAliasPending = true;
                // The callback decides, for each push platform code offered, whether to register
                // it.
                com.peng.one.push.a_2.a(this, new com.peng.one.push.core.c() {
                    @Override
                    public boolean a(int code, String name) {
                        // Accept only the push platform that matches this device
                        boolean accepted = (!DeviceUtils.isHuawei() || !NewsApplication.this.getNewsController().isHuaweiAccountInstalled()) ? DeviceUtils.isMiui() ? code == 102 : code == 103 : code == 101;
                        DebugLog.log(AMApplication.LOG_TAG, "Register-> code: " + code + " name: " + name + " result: " + accepted);
                        return accepted;
                    }
                });
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public CommentModule getCommentModule() {
        return (CommentModule) getModule("comment_module");
    }

    public UserIncomingState getUserIncomingState() {
        return getServiceLocator().getUserIncomingState();
    }

    public DislikeTypeResolver getDialogManager() {
        return getServiceLocator().getDislikeTypeResolver();
    }

    public ShareResultListener getShareResultListener() {
        return getServiceLocator().getShareResultListener();
    }

    public IncomingItemCache getIncomingItemCache() {
        return getServiceLocator().getIncomingItemCache();
    }

    public MissionItemCache getMissionItemCache() {
        return getServiceLocator().getMissionItemCache();
    }

    public MissionTaskHelper getMissionTaskHelper() {
        return getServiceLocator().getMissionTaskHelper();
    }

    public AwardToast getAwardToast() {
        return getServiceLocator().getAwardToast();
    }

    public SystemInformsCache getSystemInformsCache() {
        return getServiceLocator().getSystemInformsCache();
    }

    @Override
    public int getXmlResId() {
        // Supplies the module declarations that getModule resolves by name.
        return R.xml.modules;
    }

    @Override
    public int getStateXmlResId() {
        return R.xml.services;
    }

    public ScreenLockManager getScreenLockManager() {
        return getServiceLocator().getScreenLockManager();
    }

    /**
     * Counts an event code in the stat SDK.
     */
    public void onEvent(int event) {
        recordStatEvent(event);
    }
}
