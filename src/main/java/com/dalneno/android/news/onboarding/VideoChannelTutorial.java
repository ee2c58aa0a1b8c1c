/*
 * Shows a tip for newly added video channels and saves their cleared flags. showNewVideoTutorial
 * collects channels flagged both new and alert from the cached video channel list, names the first
 * one in the tip and clears both flags in memory. confirmVideoChannel or onPause then persists
 * them through a fresh ChannelListLoader without UI notification. Confirming also sends the first
 * channel's order id to the app and finishes the activity.
 */
package com.dalneno.android.news.onboarding;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道新增提示
 */
public class VideoChannelTutorial extends CommonInfoPresenter {

    private TextView tipView;

    private Activity activity;

    private ArrayList<NewsChannel> newVideoChannels;

    private NewsApplication app;

    public VideoChannelTutorial(NewsApplication app, Activity activity, TextView view) {
        this.app = app;
        tipView = view;
        this.activity = activity;
        newVideoChannels = new ArrayList<NewsChannel>();
    }

    public void showNewVideoTutorial() {
        RequestVideoChannelListTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainRequestVideoChannelListTaskMark();
        List<NewsChannel> channelList = app.getContentModule().getChannelListCache().getItemList(mark);
        // The cached list is iterated without a null check, so the video channel list must already
        // be cached.
        for (NewsChannel channel : channelList) {
            if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                newVideoChannels.add(channel);
            }
        }
        if (newVideoChannels.size() > 0) {
            tipView.setText(app.getResources().getString(
                    R.string.channel_new_tutorial, newVideoChannels.get(0).getName()));
            for (NewsChannel channel : newVideoChannels) {
                channel.setAlert(0);
                channel.setIsNewTag(0);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        tipView = null;
        activity = null;
    }

    public void confirmVideoChannel() {
        // The stat event is recorded on every confirm, even when there are no new channels.
        app.recordStatEvent(200005);
        if (newVideoChannels != null && newVideoChannels.size() > 0) {
            Message videoMsg = Message.obtain();
            videoMsg.what = R.id.msg_channel_tutorial_new_video_channel;
            videoMsg.arg2 = newVideoChannels.get(0).getOrderId();
            app.sendMessage(videoMsg);
            ChannelListLoader loader = new ChannelListLoader(app);
            loader.saveChannels(newVideoChannels, false);
        }
        // Finished in every case; the activity must still be attached, since detachView sets it to
        // null.
        activity.finish();
    }

    public void onPause(){
        markVideoChannelsRead();
    }

    /**
     * Confirm and onPause may both save the same list. Each save uses a new loader with no
     * receiver, so nothing reports back.
     */
    public void markVideoChannelsRead(){
        if (newVideoChannels!=null && newVideoChannels.size()>0){
            ChannelListLoader loader = new ChannelListLoader(app);
            loader.saveChannels(newVideoChannels, false);
        }
    }
}
