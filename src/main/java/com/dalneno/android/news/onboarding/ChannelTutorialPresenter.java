/*
 * Shows a tip about newly added channels and, when the user accepts, saves the change and tells
 * the app about it. showTutorial reads the cached user and other lists, gathers channels flagged
 * both new and alert, puts the first one's name in the tip and clears their alert flags in memory;
 * an empty user list finishes the activity instead. A private ChannelListLoader performs the
 * saves. Its success messages, received by the anonymous CommonInfoView, forward an app-wide
 * message and finish the activity. The other methods do nothing useful until showTutorial has
 * created the loader and the lists.
 */
package com.dalneno.android.news.onboarding;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;

/**
 * 频道教程播放：新闻页频道新功能
 */
public class ChannelTutorialPresenter extends CommonInfoPresenter {

    private TextView tipView;

    private Activity activity;

    private NewsApplication app;

    private CommonInfoView infoView;

    private ArrayList<NewsChannel> newChannels, userChannels, otherChannels;

    private ChannelListLoader channelLoader;

    public ChannelTutorialPresenter(final NewsApplication app, final Activity activity, final TextView view) {
        this.app = app;
        tipView = view;
        this.activity = activity;
    }

    public void showTutorial() {
        channelLoader = new ChannelListLoader(app);
        infoView = new CommonInfoView<NewsApplication>(app) {
            @Override
            public void onMessage(Message msg) {
                super.onMessage(msg);
                switch (msg.what) {
                    // Single-channel save done: arg2 carries the first new channel's order id, and
                    // the tutorial closes even when there was no new channel.
                    case R.id.msg_channel_manager_handle_channel_succeed:
                        if (newChannels != null && newChannels.size() > 0) {
                            Message amsg = Message.obtain();
                            amsg.what = R.id.msg_channel_tutorial_new_user_channel;
                            amsg.arg2 = newChannels.get(0).getOrderId();
                            application.sendMessage(amsg);
                        }
                        activity.finish();
                        break;
                    // Full-list save done: forwards the user-channel count that ChannelListLoader
                    // put in arg2.
                    case R.id.msg_channel_manager_handle_list_succeed:
                        int count = msg.arg2;
                        Message bmsg = Message.obtain();
                        bmsg.what = R.id.msg_channel_tutorial_new_other_channel;
                        bmsg.arg2 = count;
                        application.sendMessage(bmsg);
                        activity.finish();
                        break;
                }
            }
        };
        channelLoader.attachView(infoView);
        RequestLocalUserChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
        userChannels = app.getContentModule().getChannelListCache().getItemList(taskMark);
        RequestLocalOtherChannelListTaskMark rltm = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalOtherChannelListTaskMark();
        otherChannels = app.getContentModule().getChannelListCache().getItemList(rltm);
        newChannels = new ArrayList<NewsChannel>();
        // Both cached lists are dereferenced without a null check, so the cache must hold them. An
        // empty user list leaves nothing to show, so the screen closes.
        if (userChannels.size() > 0) {
            for (NewsChannel channel : userChannels) {
                if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                    newChannels.add(channel);
                }
            }
            for (NewsChannel channel : otherChannels) {
                if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                    newChannels.add(channel);
                }
            }
            if (newChannels.size() > 0) {
                tipView.setText(app.getResources().getString(
                        R.string.channel_new_tutorial, newChannels.get(0).getName()));
                for (NewsChannel channel : newChannels) {
                    // Alert is cleared only in memory here; markChannelsRead or acceptNewChannel
                    // persists it.
                    channel.setAlert(0);
                }
            }
        } else {
            activity.finish();
        }
    }

    public void acceptNewChannel() {
        if (newChannels != null && newChannels.size() > 0) {
            // Only the first new channel is acted on. If it is already selected, all new channels
            // are saved one by one. Otherwise it moves from the other list to the user list and
            // both lists are saved, which leads to the handle_list_succeed path instead.
            NewsChannel newChannel = newChannels.get(0);
            newChannel.setIsNewTag(0);
            if (newChannel.getSelected() == 1) {
                channelLoader.saveChannels(newChannels,true);
            } else {
                userChannels.add(newChannel);
                otherChannels.remove(newChannel);
                channelLoader.saveChannelLists(userChannels, otherChannels, false);
            }
        } else return;
    }

    /**
     * Persists the cleared flags without notifying the view, so pausing the screen does not
     * trigger a success message.
     */
    public void markChannelsRead() {
        if (channelLoader != null) {
            if (newChannels!=null&&newChannels.size()>0){
                channelLoader.saveChannels(newChannels,false);
            }
        }
    }

    public void onPause(){
        markChannelsRead();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (channelLoader!=null){
            channelLoader.detachView();
        }
        tipView = null;
        activity = null;
    }
}
