/*
 * Loads and saves the local user and other channel lists through the content module, and reports
 * each outcome to the attached view as a message id. Each load first reads the channel list cache
 * under the pooled request mark. It starts a local request only when that cache is null or empty;
 * otherwise it reports ready at once. Saves post task marks to the service wrapper, normally with
 * this object as receiver. receiveResult turns each finished mark into the matching prepared or
 * succeeded message and ignores any status other than HANDLE_OVER.
 */
package com.dalneno.android.news.onboarding;

import android.os.Message;

import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：加载、保存本地频道列表
 */
public class ChannelListLoader extends CommonInfoPresenter implements TaskResultReceiver {
    private NewsApplication app;

    public ChannelListLoader(NewsApplication app) {
        this.app = app;
    }

    /**
     * handler 消息{@link R.id#msg_channel_manager_user_list_prepared}
     */
    public void loadUserChannels() {
        // The pooled mark is also the key passed to the cache lookup, so the same mark both finds
        // cached channels and tags the request that loads them.
        RequestLocalUserChannelListTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool()
                .obtainRequestLocalUserChannelListTaskMark();
        List<NewsChannel> cacheData = app.getContentModule()
                .getChannelListCache()
                .getItemList(taskMark);
        if (cacheData == null || cacheData.size() == 0) {
            app.getContentModule()
                    .getNewsServiceWrapper()
                    .requestLocalUserChannelList(this, taskMark);
        } else {
            showState(R.id.msg_channel_manager_user_list_prepared);
        }
    }

    /**
     * handler 消息{@link R.id#msg_channel_manager_other_list_prepared}
     */
    public void loadOtherChannels() {
        RequestLocalOtherChannelListTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool()
                .obtainRequestLocalOtherChannelListTaskMark();
        List<NewsChannel> cacheData = app.getContentModule()
                .getChannelListCache()
                .getItemList(taskMark);
        if (cacheData == null || cacheData.size() == 0) {
            app.getContentModule()
                    .getNewsServiceWrapper()
                    .requestLocalOtherChannelList(this, taskMark);
        } else {
            showState(R.id.msg_channel_manager_other_list_prepared);
        }
    }

    /**
     * handler 消息{@link R.id#msg_channel_manager_handle_list_succeed}
     *
     * @param userChannel  用户选择的频道列表
     * @param otherChannel 其余频道列表
     */
    public void saveChannelLists(List<NewsChannel> userChannel,
                                 List<NewsChannel> otherChannel, boolean postBroadcast) {
        // Saves both lists in one task and passes postBroadcast through unchanged. Completion
        // arrives as msg_channel_manager_handle_list_succeed carrying the user list size.
        HandleLocalChannelListTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool()
                .obtainHandleLocalChannelListTaskMark();
        app.getContentModule()
                .getNewsServiceWrapper()
                .handleLocalChannelList(this, taskMark, userChannel, otherChannel, postBroadcast);
    }


    /**
     * handler 消息{@link R.id#msg_channel_manager_handle_channel_succeed}
     *
     * @param channelList
     */
    public void saveChannels(List<NewsChannel> channelList, boolean uiNotify) {
        HandleLocalChannelTaskMark taskMark = app.getContentModule()
                .getNewsTaskMarkPool()
                .obtainHandleLocalChannelTaskMark();
        // When uiNotify is false, null is passed instead of this loader, so this loader's
        // receiveResult does not hear of completion and the view gets no succeed message.
        app.getContentModule()
                .getNewsServiceWrapper()
                .handleLocalChannel(uiNotify ? this : null, taskMark, channelList);
    }

    /**
     * A null channel is ignored; otherwise it is wrapped in a one-item list and saved like any
     * batch.
     */
    public void saveChannel(NewsChannel channel, boolean uiNotify){
        if (channel!=null){
            ArrayList<NewsChannel> channels = new ArrayList<>();
            channels.add(channel);
            saveChannels(channels, uiNotify);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultObj) {
        if (taskMark instanceof RequestLocalOtherChannelListTaskMark) {
            int taskState = taskMark.getTaskStatus();
            if (taskState == ATaskMark.HANDLE_OVER) {
                showState(R.id.msg_channel_manager_other_list_prepared);
            }
        } else if (taskMark instanceof RequestLocalUserChannelListTaskMark) {
            int taskState = taskMark.getTaskStatus();
            if (taskState == ATaskMark.HANDLE_OVER) {
                showState(R.id.msg_channel_manager_user_list_prepared);
            }
        } else if (taskMark instanceof HandleLocalChannelListTaskMark){
            int taskState = taskMark.getTaskStatus();
            if (taskState == ATaskMark.HANDLE_OVER) {
                // After a full save, the user list is re-read from the cache to report its size in
                // arg2; a missing list reports 0.
                RequestLocalUserChannelListTaskMark rltm = app.getContentModule()
                        .getNewsTaskMarkPool()
                        .obtainRequestLocalUserChannelListTaskMark();
                List<NewsChannel> channelList = app.getContentModule()
                        .getChannelListCache()
                        .getItemList(rltm);
                Message msg = Message.obtain();
                msg.what = R.id.msg_channel_manager_handle_list_succeed;
                msg.arg2 = channelList!=null?channelList.size():0;
                postMessage(msg);
            }
        } else if (taskMark instanceof HandleLocalChannelTaskMark){
            int taskState = taskMark.getTaskStatus();
            if (taskState == ATaskMark.HANDLE_OVER) {
                showState(R.id.msg_channel_manager_handle_channel_succeed);
            }
        }
    }
}
