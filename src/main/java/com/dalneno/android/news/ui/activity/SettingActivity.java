/*
 * Shows and changes user settings: news push, a persistent notification, text-only mode, cache
 * clearing and a country/region link. onCreate measures two cache directories, fills the views,
 * turns on the stored switches, and obtains the task mark used for clearing. Each switch handler
 * flips its toggle, writes the new value to its store, applies a side effect and logs an event.
 * Clearing runs as a task whose outcome comes back through receiveResult. The text-mode value is
 * also broadcast to the app as a message.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.task.mark.local.ClearLocalCacheTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.togglebutton.ToggleButton;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.FileUtils;

import java.io.File;

/**
 * 设置页
 */
public class SettingActivity extends SwipeBackLayoutBase implements TaskResultReceiver {

    @Bind(R.id.toolbar_title) Button toolbarTitle;

    // 新闻推送开关
    @Bind(R.id.setting_push_switch) ToggleButton pushSwitch;

    // 常驻通知栏开关
    @Bind(R.id.setting_stick_push_switch) ToggleButton stickNotificationSwitch;

    // 文本/图片开关
    @Bind(R.id.setting_text_mode_switch) ToggleButton textModeSwitch;

    // 清除缓存大小
    @Bind(R.id.setting_cache_size) TextView cacheSize;

    // 清除缓存进度条
    @Bind(R.id.setting_cache_clear_progressbar) ProgressBar progressBar;

    // 切换国家/地区
    @Bind(R.id.setting_update_country) View switchCountryLayout;

    /**
     * Kept for the whole screen so click2Clear can check whether a clear is already running, and
     * receiveResult can read its status.
     */
    private ATaskMark clearCacheTask;
    private String cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The reported size is the sum of both directories before formatting; for example, 300
        // bytes of web cache and 200 of image cache give formatBytes 500.
        String webCachePath = FileUtils.getStorageDir() + File.separator + app.getAppDirName() + "/web_cache";
        String glideCachePath = FileUtils.getStorageDir() + File.separator + app.getAppDirName() +File.separator +"image/glide_cache";
        cacheSizeText = FileUtils.formatBytes(FileUtils.getSizeOfPath(webCachePath) + FileUtils.getSizeOfPath(glideCachePath));
        setupToolbarTitle();
        // initViews displays cacheSizeText, so it must run after the size is computed.
        initViews();
        clearCacheTask = app.getContentModule().getNewsTaskMarkPool().obtainClearLocalCacheTaskMark();
    }

    private void initViews(){
        cacheSize.setText(cacheSizeText);
        initSwitches();
    }

    private void initSwitches(){
        // Switches are only turned on here; a false stored value leaves the toggle in its initial
        // state.
        if(app.getNewsStore().isPushSwitch())
            pushSwitch.setToggleOn();
        if(app.getNewsStore().isStickPushSwitch()){
            stickNotificationSwitch.setToggleOn();
        }
        if(app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern())
            textModeSwitch.setToggleOn();

        // Keeps the preference, the broadcast and the player cache in step when the toggle itself
        // reports a change, just as switchTextMode does.
        textModeSwitch.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean b) {
                app.getContentModule().getNewsContentSharedPrefManager().setTextOrImagePattern(b);
                sendTextModeMessage(b);
                try {
                    // The player raw cache is the inverse of text mode: on in image mode, off in
                    // text mode. A failure here is printed and skipped, so the preference already
                    // written still stands.
                    app.getPlayerModule().getPlayerRawCache().setEnabled(!b);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if(app.getNewsStore().canSwitchCountry()){
            switchCountryLayout.setVisibility(View.VISIBLE);
        }else{
            switchCountryLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.setting_text_mode_switch) public void switchTextMode(){
        app.onEvent(400005);
        // The new state is the opposite of the current toggle; for example, off becomes true and
        // turns text mode on.
        boolean isTextMode = !textModeSwitch.getToggle();
        textModeSwitch.setToggle(isTextMode);
        app.getContentModule().getNewsContentSharedPrefManager().setTextOrImagePattern(isTextMode);
        try {
            app.getPlayerModule().getPlayerRawCache().setEnabled(!isTextMode);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(isTextMode){
            textModeSwitch.toggleOn();
        }else{
            textModeSwitch.toggleOff();
        }
        sendTextModeMessage(isTextMode);
    }

    @OnClick(R.id.setting_push_switch)
    public void switchPush(){
        boolean pushStatus = !pushSwitch.getToggle();
        pushSwitch.setToggle(pushStatus);
        app.getNewsStore().setPushSwitch(pushStatus);
        if(pushStatus){
            pushSwitch.toggleOn();
            // Resuming is requested only when push is stopped, while turning push off always stops
            // it.
            if (JPushInterface.isPushStopped(this)){
                JPushInterface.resumePush(this);
            }
        }else {
            pushSwitch.toggleOff();
            JPushInterface.stopPush(this);
        }
        trackPushChange(pushStatus);
    }

    @OnClick(R.id.setting_stick_push_switch)
    public void stickPushSwitch(){
        boolean stickPushStatus = !stickNotificationSwitch.getToggle();
        stickNotificationSwitch.setToggle(stickPushStatus);
        app.getNewsStore().setStickPushSwitch(stickPushStatus);
        if(stickPushStatus){
            stickNotificationSwitch.toggleOn();
        }else {
            stickNotificationSwitch.toggleOff();
        }
        updateStickNotification(stickPushStatus);
    }

    @OnClick(R.id.setting_update_country) public void clickItemCountry(){
        app.logDebug("setting", "country/region - click", "me: country/region");
        IntentNavigator.openUpdateCountry();
    }

    @OnClick(R.id.setting_cache_clear) public void click2Clear(){
        // 1: 清除任务正在运行
        if(clearCacheTask.getTaskStatus() != ATaskMark.HANDLE_DOING) {
            app.onEvent(400007);
            //开始清除缓存
            showClearingState();
            // Clearing runs as a task, and this activity receives the outcome through
            // receiveResult.
            app.getContentModule().getNewsServiceWrapper().clearLocalCache(this, clearCacheTask);
        }
    }

    private void updateStickNotification(boolean isOpen) {
        // Turning it off cancels the refresh and also removes the shown notification; turning it
        // on only starts the refresh.
        if (!isOpen) {
            app.getStickPushBusiness().cancelAutoRefresh((Context) app);
            app.getStickPushBusiness().cancelStickNotification();
        } else {
            app.getStickPushBusiness().startAutoRefresh(app, 500L);
        }
        app.onEvent(400009);
    }

    private void trackPushChange(boolean isOpen) {
        // The same event id is logged whether push was turned on or off.
        app.onEvent(400012);
    }

    private void setupToolbarTitle(){
        toolbarTitle.setText(getString(R.string.setting_title));
    }

    @OnClick(R.id.back) void closeActivity(){
        finish();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object o) {
        // Only clear-cache task results are handled. HANDLE_OVER is checked for the real outcome,
        // while HANDLE_ERROR always reports failure.
        if(taskMark instanceof ClearLocalCacheTaskMark){
            switch (taskMark.getTaskStatus()){
                case ATaskMark.HANDLE_OVER:
                    if(isClearSucceeded(e, o)) {
                        showClearedState();
                        ToastUtils.showLongToast(this, R.string.clear_success);
                    }else {
                        ToastUtils.showLongToast(this, R.string.clear_failure);
                    }
                    break;

                case ATaskMark.HANDLE_ERROR:
                    ToastUtils.showLongToast(this, R.string.clear_failure);
                    break;
            }
        }
    }

    private boolean isClearSucceeded(ActionException e, Object o) {
        // Success needs no exception and a true result. o must be a Boolean, since casting any
        // other object throws ClassCastException.
        return e == null && o != null && (boolean) o;
    }

    private void sendTextModeMessage(boolean isTextMode) {
        Message msg = new Message();
        msg.what = R.id.msg_news_text_or_image;
        // The boolean is boxed into a Boolean, so receivers of the broadcast read the new mode
        // from obj.
        msg.obj = isTextMode;
        app.broadcastMessage(msg);
    }

    private void showClearingState() {
        progressBar.setVisibility(View.VISIBLE);
        cacheSize.setVisibility(View.GONE);
    }

    private void showClearedState() {
        progressBar.setVisibility(View.GONE);
        cacheSize.setVisibility(View.VISIBLE);
        // The size is set to zero directly rather than measured again.
        cacheSize.setText("0B");
    }

}
