/*
 * Drives country switching and cloud-config refresh as a chain of asynchronous tasks whose results
 * all return to receiveResult. switchCountry either clears the country cache or loads the cloud
 * config, and a successful clear also empties the channel list cache before the config load. The
 * config result decides and saves the current country and updates the message-cycle settings. Only
 * when needsChannelReload is set does it then request server and video channel lists for that
 * country. A successful server channel request is followed by a local user channel request, and
 * that request's success posts msg_switch_country_success; a failed clear or channel request, or
 * no network, posts msg_switch_country_failed.
 */
package com.dalneno.android.news.onboarding;

import android.support.annotation.NonNull;

import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.storage.NewsPreferences;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.FetchCloudConfigTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestServerChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearCountryCacheTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 处理切换地区、获取云端配置相关业务
 */
public class CountrySwitchController extends CommonInfoPresenter implements TaskResultReceiver {

    private NewsApplication app;
    private ContentModule contentModule;
    private NewsPreferences sharedPref;
    private ContentTaskFactory serviceWrapper;
    private ATaskMark cloudConfigMark;
    private ATaskMark requestChannelMark;
    private ATaskMark clearCacheMark;

    // 是否刷新频道，为true，如切换地区
    private boolean needsChannelReload = false;

    public CountrySwitchController(@NonNull NewsApplication app) {
        this.app = app;
        this.contentModule = app.getContentModule();

        this.sharedPref = contentModule.getNewsContentSharedPrefManager();
        this.serviceWrapper = contentModule.getNewsServiceWrapper();
        // These marks are fetched once and reused, so their statuses carry over between calls;
        // loadCountryConfig relies on this to skip a second fetch.
        this.cloudConfigMark = contentModule.getNewsTaskMarkPool().obtainFetchCloudConfigTaskMark();
        this.requestChannelMark = contentModule.getNewsTaskMarkPool().obtainRequestServerChannelListTaskMark();
        this.clearCacheMark = contentModule.getNewsTaskMarkPool().obtainClearCountryCacheTaskMark();
    }

    /**
     * 刷新地区：清除地区缓存的任务未成功时，获取云端配置
     */
    public void refreshCountry() {
        // refreshCountry never reloads channels, so the config result only updates settings and
        // the saved country. The fetch is skipped once the cache clear has reached HANDLE_OVER.
        needsChannelReload = false;
        if (clearCacheMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            serviceWrapper.fetchCloudConfig(this, cloudConfigMark);
        }
    }

    /**
     * 切换地区
     * 提交切换异步任务，使用handler处理异步结果
     */
    public void switchCountry() {
        // Broadcast before any work starts, and again after each config result.
        app.sendEmptyMessage(R.id.msg_news_config_http_update);
        needsChannelReload = true;
        CountryInfo currentCountry = sharedPref.getCurrentCountry();
        // A saved country that is not judged invalid clears the cache first, with the config load
        // following in receiveResult; an invalid country goes straight to the config load.
        boolean cacheClearNecessary = contentModule.getNewsContentManager().isInvalidCountry(currentCountry);
        // 判断是否需要重新刷新
        if (!cacheClearNecessary) {
            serviceWrapper.clearCountryCache(this, clearCacheMark);
        } else {
            loadCountryConfig();
        }
    }

    /**
     * 获取云端配置，已获取过则直接处理结果；无网络时通知切换失败。
     */
    private void loadCountryConfig() {
        if (NetworkUtils.isNetworkAvailable()) {
            postWhat(R.id.msg_switch_country_loading);
            if (cloudConfigMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
                serviceWrapper.fetchCloudConfig(this, cloudConfigMark);
            } else {
                // An already fetched config is replayed synchronously through receiveResult with
                // null error and result; that branch reads only the mark's status and the cached
                // config.
                receiveResult(cloudConfigMark, null, null);
            }
        } else {
            postWhat(R.id.msg_switch_country_failed);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultObj) {
        if (taskMark instanceof ClearCountryCacheTaskMark) {
            int taskStatus = taskMark.getTaskStatus();
            if (taskStatus == ATaskMark.HANDLE_OVER) {
                //清除缓存成功，更换频道
                try {
                    app.getContentModule().getChannelListCache().clearCache();
                } catch (Exception exception) {
                    // A failing channel-cache clear is only logged, and the config load still
                    // runs.
                    ThrowableExtension.printStackTrace(exception);
                }
                loadCountryConfig();
            } else if (taskStatus == ATaskMark.HANDLE_ERROR) {
                // 清除缓存失败，更新异常
                postWhat(R.id.msg_switch_country_failed);
            }
        } else if (taskMark instanceof FetchCloudConfigTaskMark) {
            // Any status other than HANDLE_OVER falls back to the built-in default country, and
            // channels are still requested for it when a switch is in progress.
            if (taskMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
                CountryInfo countryInfo = defaultCountry();
                sharedPref.saveCurrentCountry(countryInfo);
                app.sendEmptyMessage(R.id.msg_news_config_http_update);
                if (needsChannelReload) {
                    requestChannels(countryInfo);
                }
            } else {

                CountryInfo currentCountry = sharedPref.getCurrentCountry();
                CloudConfig cloudConfig = contentModule.getCloudConfigCache().getChannelBean();
                if (cloudConfig != null){
                    app.getNewsStore().setPullMessageCycle(cloudConfig.getMsgPullCycle());
                    app.getNewsStore().setSourceMessageCycle(cloudConfig.getAgreement());
                }

                // For an invalid country, the cloud value is used only when it is enabled and
                // present, else the default country. With no cloud config at all, newCountryInfo
                // stays null, nothing is saved and no channels are requested.
                boolean cacheClearNecessary = contentModule.getNewsContentManager().isInvalidCountry(currentCountry);

                CountryInfo newCountryInfo = null;
                if (cacheClearNecessary) {

                    if (cloudConfig != null) {
                        if (cloudConfig.isEnabled())
                            app.getNewsStore().setCloudConfigEnabled(true);
                        newCountryInfo =
                                cloudConfig.isEnabled() && cloudConfig.getCountryInfo() != null
                                        ? cloudConfig.getCountryInfo() : defaultCountry();
                    }
                } else {
                    newCountryInfo = currentCountry;
                }
                if (newCountryInfo != null) {
                    sharedPref.saveCurrentCountry(newCountryInfo);
                }
                app.sendEmptyMessage(R.id.msg_news_config_http_update);
                if (DebugLog.DEBUG)
                    DebugLog.d("vv", "request channel list");
                if (needsChannelReload && newCountryInfo != null) {
                    requestChannels(newCountryInfo);
                }
            }
        } else if (taskMark instanceof RequestServerChannelListTaskMark) {
            if (taskMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
                postWhat(R.id.msg_switch_country_failed);
            } else {
                // Success is reported only after the local user list has been read back by this
                // follow-up request.
                RequestLocalUserChannelListTaskMark localChannelTaskMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
                serviceWrapper.requestLocalUserChannelList(this, localChannelTaskMark);
            }

        } else if (taskMark instanceof RequestLocalUserChannelListTaskMark) {
            // Any other status posts nothing.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                postWhat(R.id.msg_switch_country_success);
            }
        }
    }

    private CountryInfo defaultCountry() {
        CountryInfo cInfo = new CountryInfo();
        cInfo.setCountryCode("CN");
        cInfo.setLanguage("ZH");
        cInfo.setName("China");
        return cInfo;
    }

    private void requestChannels(CountryInfo countryInfo) {
        String country = countryInfo.getCountryCode();
        RequestVideoChannelListTaskMark videoChannelTaskMark = contentModule.getNewsTaskMarkPool().obtainRequestVideoChannelListTaskMark();
        // Both requests are started back to back for the same country code; the trailing 3 and 1
        // are passed through unchanged.
        serviceWrapper.requestVideoChannelList(this, videoChannelTaskMark, country, 3);
        serviceWrapper.requestChannelList(this, requestChannelMark, country, 1);
    }
}
