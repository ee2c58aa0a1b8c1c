/*
 * Receives ShareSDK results for every share started here. It shows a toast, forwards the outcome
 * to an optional ShareStateListener, deletes the registered temp file, and on success may credit a
 * mission. Callers must set the mission id, and the temp file path when there is one, before
 * starting a share, since the callbacks read these fields. WeChat Moments is handled apart
 * throughout: it gets no toast on success and no file deletion.
 */
package com.dalneno.android.news.util.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.util.DateUtils;

import java.io.File;
import java.util.HashMap;

/***
 * 分享结果监听类
 */

public class ShareResultListener implements PlatformActionListener {
    /**
     * Zero means no mission, so onComplete skips all mission bookkeeping.
     */
    private long missionId;
    private NewsApplication app;

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public ShareResultListener(NewsApplication app) {
        this.app = app;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        try {
            if (null != listener) {
                listener.onSuccess();
            }

            if (!platform.getName().equals(WechatMoments.NAME)) {
                ToastUtils.showShortToast(app, app.getResources().getString(R.string.share_complete));
                deleteTempFile();
            }

            if (missionId != 0) {
                int currentMissionCount = 0;
                String missionPreKey = null;

                String dateStr = DateUtils.getInstance().formatNow("yyyy-MM-dd");
                // Mission 1000015 is counted only for Moments shares, once per day, keyed by date.
                // Shares to other platforms leave missionPreKey null and are not triggered below.
                if (missionId == 1000015L) {
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        missionPreKey = "mission_id_share_to_wxmement";
                        currentMissionCount = app.getNewsStore().getCountForOwner(missionPreKey, dateStr);

                        // 朋友圈分享每天只记录一次
                        if (currentMissionCount >= 1) {
                            return;
                        }
                    }
                } else if (missionId == 1000017L) {
                    // 每天最多记录三次
                    missionPreKey = "mission_id_income";
                    currentMissionCount = app.getNewsStore().getCountForOwner(missionPreKey, dateStr);
                    // Example: with a count of 2 today, the share is triggered and 3 is saved; the
                    // next success finds 3 and returns.
                    if (currentMissionCount >= 3) {
                        return;
                    }
                }

                if (!platform.getName().equals(WechatMoments.NAME)) {
                    // 除微信朋友圈 直接记录分享成功即可
                    if (missionId != 1000015L) {
                        app.getNewsController().triggerMissionTask(missionId);
                    }
                } else {
                    // 朋友圈 任务存在时记录分享状态并上报
                    if (app.getMissionItemCache().getItem(missionId) != null) {
                        NewsRuntimeFlags.hasPendingAction = true;
                        NewsRuntimeFlags.pendingAction = missionId;

                        app.getNewsController().triggerMissionTask(missionId);
                    }
                }

                if (!TextUtils.isEmpty(missionPreKey)) {
                    // The daily count is raised even when a Moments share found no cached mission,
                    // so such a share still uses up that day's allowance.
                    app.getNewsStore().saveValueWithCount(missionPreKey, dateStr, currentMissionCount + 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showShortToast(app, app.getResources().getString(R.string.share_error));
        if (null != listener) {
            listener.onFailure();
        }
        if (!platform.getName().equals(WechatMoments.NAME)) {
            deleteTempFile();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showShortToast(app, app.getResources().getString(R.string.share_cancel));
        if (null != listener) {
            listener.onCancel2();
        }
        if (!platform.getName().equals(WechatMoments.NAME)) {
            deleteTempFile();
        }
    }

    private ShareStateListener listener;
    private String tempFilePath;

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    private void deleteTempFile() {
        try {
            // The path is cleared only after an existing file was deleted, or on an exception; a
            // missing file leaves it set.
            if (!TextUtils.isEmpty(tempFilePath)) {
                File file = new File(tempFilePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                    tempFilePath = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tempFilePath = null;
        }
    }

    /**
     * Optional callback for the screen that started the share; each method is called only if a
     * listener is set.
     */
    public interface ShareStateListener {
        void onSuccess();

        void onFailure();

        void onCancel2();
    }
}
