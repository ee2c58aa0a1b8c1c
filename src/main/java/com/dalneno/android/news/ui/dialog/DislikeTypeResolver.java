/*
 * Works out a single type code from application state, checked in a fixed priority order. The
 * order is: an update is required (10001), a sub activity is restricted (10004), the main cloud
 * activity has not been shown yet (10002), or both startup tasks have finished (10003); otherwise
 * the result is -49. matchesType computes the code on first use and caches it until reset().
 * Because -49 also marks the cache as empty, a -49 result is computed again on every call.
 */
package com.dalneno.android.news.ui.dialog;

import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.List;

public class DislikeTypeResolver {

    /**
     * Serves both as the not-yet-computed marker and as the no-match result.
     */
    private int cachedType = -49;

    private NewsApplication application;

    public DislikeTypeResolver(NewsApplication application) {
        this.application = application;
    }

    public boolean matchesType(int type) {
        return getType() == type;
    }

    private int getType() {
        if (cachedType == -49) {
            cachedType = computeType(application);
        }
        return cachedType;
    }

    /**
     * The first check that passes wins; for example, when both an update and a restriction apply,
     * 10001 is returned.
     */
    private int computeType(NewsApplication application) {
        if (isUpdateRequired(application)) {
            return 10001;
        }

        if (isRestricted(application)) {
            return 10004;
        }

        if (hasUnmatchedCloudItem(application)) {
            return 10002;
        }

        // 两个任务都不处于状态 3 或 1
        if (areStartupTasksOver()) {
            return 10003;
        }
        return -49;
    }

    /**
     * Restricted only when sub activities info exists, the device is not exempt and the store is
     * not a partner channel.
     */
    private boolean isRestricted(NewsApplication application) {
        if (application.getContentModule().getCloudConfigCache().getChannelBean().getSubActivitiesInfo() == null) {
            return false;
        }

        if (application.getFlagState().isExemptDevice()) {
            return false;
        }

        return !application.getNewsStore().isPartnerChannel();
    }

    // 更新app情况
    private boolean isUpdateRequired(NewsApplication application) {
        // Needs update info, either no recorded alert version or an outdated type, and an
        // installed version lower than the offered one. For example, installed 120, offered 125
        // and alert version -1 gives true.
        ClientUpdateInfo updateInfo = application.getAdList().getInfo();
        if (updateInfo != null && (isFirstLaunch(application) || isVersionOutdated(updateInfo, application))) {
            int k = application.getDeviceStore().getInstalledVersionCode();
            if (updateInfo != null && k < updateInfo.getVersionCode()) {
                return true;
            }
        }
        return false;
    }

    private boolean isFirstLaunch(NewsApplication application) {
        return application.getContentModule().getNewsContentSharedPrefManager().getUpdateAlertVersion(application) == -1;
    }

    private boolean isVersionOutdated(ClientUpdateInfo updateInfo, NewsApplication application) {
        // Types "1" and "2" always count; type "0" counts only when the offered version is above
        // the last alerted version; any other type does not.
        if (StringUtils.equals(updateInfo.getUpdateType(), "0")) {
            if (updateInfo.getVersionCode() > application.getContentModule().getNewsContentSharedPrefManager().getUpdateAlertVersion(application)) {
                return true;
            }
        } else if (StringUtils.equals(updateInfo.getUpdateType(), "2")) {
            return true;
        } else if (StringUtils.equals(updateInfo.getUpdateType(), "1")) {
            return true;
        }
        return false;
    }

    /**
     * True when a main activity exists and its name is not among the saved shown activities.
     */
    private boolean hasUnmatchedCloudItem(NewsApplication application) {
        //从云控配置中获取该条目信息
        ChannelInfoHolder cloudConfigCache = application.getContentModule().getCloudConfigCache();
        if (cloudConfigCache == null) {
            return false;
        }
        CloudConfig cloudConfig = cloudConfigCache.getChannelBean();
        if (cloudConfig == null) {
            return false;
        }
        //获取主活动信息
        ActivitiesInfo activitiesInfo = cloudConfig.getMainActivitiesInfo();
        //本地缓存的活动信息
        return activitiesInfo != null && !containsCloudItem(activitiesInfo.getName(), application);
    }

    private boolean containsCloudItem(String name, NewsApplication application) {
        //获取sp中保存的活动信息
        List<ActivitiesInfo> list = application.getContentModule().getNewsContentSharedPrefManager().getShowMainActivities();
        // An empty or missing saved list means the activity counts as unshown; entries with null
        // names are skipped.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (ActivitiesInfo activitiesInfo : list) {
            if (activitiesInfo.getName() != null && activitiesInfo.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the cloud-config fetch and the update task must be neither waiting nor running.
     */
    private boolean areStartupTasksOver() {
        int taskStatus = application.getContentModule().getNewsTaskMarkPool().obtainFetchCloudConfigTaskMark().getTaskStatus();
        boolean conditionA = taskStatus != ATaskMark.HANDLE_WAIT && taskStatus != ATaskMark.HANDLE_DOING;

        int taskStatus1 = application.getTaskScheduler().getUpdateTaskMark().getTaskStatus();
        boolean conditionB = taskStatus1 != ATaskMark.HANDLE_WAIT && taskStatus1 != ATaskMark.HANDLE_DOING;
        return conditionA && conditionB;
    }

    /**
     * Clears the cache so the next matchesType computes again.
     */
    public void reset() {
        cachedType = -49;
    }
}
