/*
 * Hot news page of the home pager, built from the channel id arrays that HomeFragment passes only
 * to this page. Its page task mark comes from those arrays, its ad loader uses the cached
 * channel's ad places, and its progress callback turns load progress into tab messages for the
 * app.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Message;

import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.browser.support.ProgressHolder;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.HotNewsLoader;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotNewsFragment extends NewsFragment {

    /**
     * Whether tab 0 is selected, taken from arg2 of HomeFragment's tab change message; starts as
     * true.
     */
    private boolean isFirstTab = true;

    private ProgressLoadCallback refreshListener = new ProgressHolder() {
        @Override
        public void onLoaded() {
            // Progress 2 and 4 always send a hot tab message; 3 sends the home tab refresh only
            // while this is the first tab; other values send nothing.
            switch (getProgress()) {
                case 2:
                    sendTabMessage(R.id.msg_news_hot_tab_refresh);
                    break;
                case 3:
                    if (isFirstTab) {
                        sendTabMessage(R.id.msg_news_refresh_home_tab);
                    }
                    break;
                case 4:
                    sendTabMessage(R.id.msg_news_hot_tab_load);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected ATaskMark createTaskMark() {
        return createPageTaskMark();
    }

    protected APageTaskMark createPageTaskMark() {
        // Both arrays come from the arguments set by HomeFragment's factory.
        long[] channelIds = getArguments().getLongArray("key_channel_id_list");
        long[] channelUniqueIds = getArguments().getLongArray("key_channel_uid_list");

        return app.getContentModule().getNewsTaskMarkPool().obtainHotNewsTaskMark(channelIds, channelUniqueIds);
    }

    @Override
    protected PageLoader createAdAdapter(ATaskMark refreshTaskMark, ItemCache adLoader) {
        NewsChannel channel = app.getContentModule().getChannelListCache().getItem(getUniqueId());
        return new HotNewsLoader(app, adLoader, refreshTaskMark, channel.getAdPlaces());
    }

    @Override
    protected void loadChannel() {
        super.loadChannel();
    }

    @Override
    protected ProgressLoadCallback createPlayerCallback() {
        return refreshListener;
    }

    private void sendTabMessage(int msg) {
        Message message = Message.obtain();
        message.what = msg;
        app.sendMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message != null && message.what == R.id.msg_news_channel_tab_change) {
            isFirstTab = message.arg2 == 0;
        }
    }
}
