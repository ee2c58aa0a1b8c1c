/*
 * Hands out task marks, so callers that ask for the same task with the same key share one mark
 * object. Most getters build a string key, look it up in marks4, and on a miss create the mark and
 * store it. The others return a new mark on every call. clear empties marks4 along with the
 * parent's state, and after that fresh marks are made.
 */
package com.dalneno.android.news.task;

import android.support.annotation.Nullable;

import com.dalneno.android.busybox.task.TaskMarkFactory;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.CreateShortCutTaskMark;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.task.mark.FetchIncomingListTaskMark;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsUnReadCountTaskMark;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.task.mark.PullMessageTaskMark;
import com.dalneno.android.news.task.mark.PushStatisticsTaskMark;
import com.dalneno.android.news.task.mark.RecordLogTaskMark;
import com.dalneno.android.news.task.mark.StickPullMessageTaskMark;
import com.dalneno.android.news.task.mark.StickSourceMessageTaskMark;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.task.mark.SubmitLoggerTaskMark;
import com.dalneno.android.news.task.mark.local.CheckLoggerLimitTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out task marks. Keyed getters return the same instance for the same key until clear();
 * recordLog, pushStatistics, pullMessage and the two stick marks are built new on every call.
 */
public class NewsTaskMarkPool<T extends ATaskMark> extends TaskMarkFactory {

    /**
     * Key is the mark class's simple name, plus an id suffix where one task type serves several
     * targets.
     */
    private Map<String, ATaskMark> marks4;
    private Map<String, ATaskMark> sharedMarks;

    /**
     * Both maps are plain HashMaps; only the synchronized getters serialise their access.
     */
    public NewsTaskMarkPool() {
        this.marks4 = new HashMap<>();
        this.sharedMarks = new HashMap<>();
    }

    /**
     * After clear the keyed getters build fresh marks, so a mark obtained earlier is no longer the
     * one given to new callers.
     */
    @Override
    public void clear() {
        super.clear();
        this.marks4.clear();
    }

    /**
     * The check-then-put runs under this cache's lock, so concurrent calls to the synchronized
     * getters get one instance.
     */
    public synchronized CreateShortCutTaskMark createShortCutMark() {
        String key = CreateShortCutTaskMark.class.getSimpleName();
        // The cast holds because the key is this class's simple name, and only a
        // CreateShortCutTaskMark is ever stored under it.
        CreateShortCutTaskMark mark = (CreateShortCutTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new CreateShortCutTaskMark();
            // Stored before returning, so the next call finds the same mark.
            this.marks4.put(key, mark);
        }
        return mark;
    }

    public synchronized SubmitLoggerTaskMark submitLoggerMark() {
        // Same check-then-put pattern as createShortCutMark, keyed by the class name alone.
        String key = SubmitLoggerTaskMark.class.getSimpleName();
        SubmitLoggerTaskMark mark = (SubmitLoggerTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new SubmitLoggerTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    public synchronized CheckLoggerLimitTaskMark checkLoggerLimitMark() {
        // Cached the same way, though it comes from the local mark package.
        String key = CheckLoggerLimitTaskMark.class.getSimpleName();
        CheckLoggerLimitTaskMark mark = (CheckLoggerLimitTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new CheckLoggerLimitTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    public DownloadGalleryImageTaskMark downloadGalleryImageMark(long newsID, int galleryIndex) {
        // Example: newsID 42 and galleryIndex 3 give "DownloadGalleryImageTaskMark:42&3", so each
        // image of each news item has its own mark.
        String key = DownloadGalleryImageTaskMark.class.getSimpleName() + ":" + String.valueOf(newsID) + "&" + String.valueOf(galleryIndex);
        DownloadGalleryImageTaskMark mark = (DownloadGalleryImageTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new DownloadGalleryImageTaskMark(newsID, galleryIndex);
            this.marks4.put(key, mark);
        }
        return mark;
    }

    /**
     * No caching: every call returns a new mark.
     */
    public synchronized RecordLogTaskMark recordLogMark() {
        return new RecordLogTaskMark();
    }

    /**
     * Built new on every call, so no two push statistics tasks share a mark.
     */
    public synchronized PushStatisticsTaskMark pushStatisticsMark() {
        return new PushStatisticsTaskMark();
    }

    /**
     * Also new on every call, like recordLogMark.
     */
    public synchronized PullMessageTaskMark pullMessageMark() {
        return new PullMessageTaskMark();
    }

    /**
     * Neither synchronized nor cached; each call returns a new mark.
     */
    public StickPullMessageTaskMark stickPullMessageMark() {
        return new StickPullMessageTaskMark();
    }

    public StickSourceMessageTaskMark stickSourceMessageMark() {
        return new StickSourceMessageTaskMark();
    }

    /**
     * One mark for the whole incoming list, keyed by the class name alone, so every fetch shares
     * it until clear.
     */
    public FetchIncomingListTaskMark fetchIncomingListMark() {
        String key = FetchIncomingListTaskMark.class.getSimpleName();
        FetchIncomingListTaskMark mark = (FetchIncomingListTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new FetchIncomingListTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    /**
     * Single shared mark, keyed like fetchIncomingListMark.
     */
    public FetchMyIncomingTaskMark fetchMyIncomingMark() {
        String key = FetchMyIncomingTaskMark.class.getSimpleName();
        FetchMyIncomingTaskMark mark = (FetchMyIncomingTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new FetchMyIncomingTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    @Nullable
    public MissionTaskMark missionMark(MissionItem item) {
        // item must not be null, because its id forms the key. Two MissionItem objects with the
        // same id share one mark.
        String key = MissionTaskMark.class.getSimpleName() + ":" + item.getId();
        MissionTaskMark mark = (MissionTaskMark) this.marks4.get(key);
        if (null == mark) {
            // The mark keeps only the item's id, not the item.
            mark = new MissionTaskMark(item.getId());
            this.marks4.put(key, mark);
        }
        return mark;
    }

    /**
     * One list-wide mark, as with the other keyless fetch getters.
     */
    public FetchMissionListTaskMark fetchMissionListMark() {
        String key = FetchMissionListTaskMark.class.getSimpleName();
        FetchMissionListTaskMark mark = (FetchMissionListTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new FetchMissionListTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    /**
     * One mark for every submission, whatever code is submitted.
     */
    public SubmitInvitationCodeTaskMark submitInvitationCodeMark() {
        String key = SubmitInvitationCodeTaskMark.class.getSimpleName();
        SubmitInvitationCodeTaskMark mark = (SubmitInvitationCodeTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new SubmitInvitationCodeTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

    public FetchSystemInformsUnReadCountTaskMark fetchSystemInformsUnReadCountMark(String loginKey) {
        // A null loginKey still yields a key, because string concatenation writes it as "null".
        String key = FetchSystemInformsUnReadCountTaskMark.class.getSimpleName() + ":" + loginKey;
        FetchSystemInformsUnReadCountTaskMark mark = (FetchSystemInformsUnReadCountTaskMark) this.marks4.get(key);
        if (null == mark) {
            // Each login key has its own mark. Example: loginKey abc gives the key
            // FetchSystemInformsUnReadCountTaskMark:abc, so switching accounts yields a different
            // mark.
            mark = new FetchSystemInformsUnReadCountTaskMark(loginKey);
            this.marks4.put(key, mark);
        }
        return mark;
    }

    public FetchSystemInformsListTaskMark fetchSystemInformsListMark() {
        // Keyed by the class name alone, so every list fetch shares one mark until clear.
        String key = FetchSystemInformsListTaskMark.class.getSimpleName();
        FetchSystemInformsListTaskMark mark = (FetchSystemInformsListTaskMark) this.marks4.get(key);
        if (null == mark) {
            mark = new FetchSystemInformsListTaskMark();
            this.marks4.put(key, mark);
        }
        return mark;
    }

}
