/*
 * Shows the video section as a strip of channel tabs over a ViewPager, with one child fragment per
 * channel. setupContent reads the cached channel list for the shared channelListMark, and
 * setupView finds the views, then either lays out the tabs or asks the service for the channels,
 * then builds the pager. A request answers through receiveResult, which reloads the list, adds a
 * local hot channel when the list is empty or the request failed, and rebuilds tabs and pager
 * through refreshChannels. Child fragments come from VideoChannelFragmentFactory, chosen by each
 * channel's business type. handleMessage switches tabs, stops playback, and retries the request
 * when the network comes back after a failure.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends MultiChannelBottomTabFragment implements TaskResultReceiver {
    private static final String TAG = "VideoFragment";

    /**
     * Created anew in each updateTabVisibility call and handed to the adapter in setupPager, so
     * updateTabVisibility has to run before setupPager for the adapter to get the current factory.
     */
    private VideoChannelFragmentFactory fragmentFactory;

    /**
     * One mark from the pool serves three places: the cache lookup, the service request, and the
     * retry check on network change, which reads its task status.
     */
    private RequestVideoChannelListTaskMark channelListMark;

    @Override
    protected void setupContent() {
        // 请求频道列表预指令
        channelListMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestVideoChannelListTaskMark();
        // May be null or empty; updateTabs checks both to decide whether to request channels.
        channels = app.getContentModule().getChannelListCache().getItemList(channelListMark);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(context, R.layout.fragment_video, null);
    }

    @Override
    protected void setupView(View view) {
        // Views must be found first, because updateTabs and setupPager use tabStrip and
        // viewPager.
        findViews(view);

        // 更新tab
        updateTabs();

        // 分页适配器
        setupPager();

        // 默认选中第一页
        selectChannel(0);
    }

    private void findViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.video_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.video_view_pager);
    }

    private void updateTabs() {
        // Cached channels are laid out at once; otherwise the list arrives later through
        // receiveResult, which calls refreshChannels.
        if (channels != null && channels.size() > 0) {
            updateTabVisibility();
        } else {
            requestVideoChannels();
        }
    }

    private void requestVideoChannels() {
        String countryCode = app.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode();
        // Passing this as the receiver routes the answer to receiveResult with the same mark.
        app.getContentModule().getNewsServiceWrapper().requestVideoChannelList(this, channelListMark, countryCode,
                3);
    }

    private void setupPager() {
        pagerAdapter = new FragmentChannelPagerAdapter(getChildFragmentManager(), fragmentFactory, channels);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(null, 0);
        bindPager(viewPager, pagerAdapter);
    }

    /**
     * Rebuilds after a channel result: updateTabVisibility runs first so a fresh fragmentFactory
     * exists before setupPager makes a new adapter over the new channels list.
     */
    private void refreshChannels() {
        updateTabVisibility();

        // 分页适配器
        setupPager();

        // 默认选中第一页
        selectChannel(0);

        refreshTabs();
    }

    /**
     * 设置tab可见性
     */
    private void updateTabVisibility() {
        int count = channels.size();
        // With 0 or 1 channel the strip is hidden; with 2 it is centred with equal side margins
        // and tabs stretched to fill, with its visibility left as it was; with 3 or more it is
        // made visible.
        switch (count) {
            case 0:
            case 1: {
                if (tabStrip.getVisibility() != View.GONE) {
                    tabStrip.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                // 25 dp turned into pixels for this screen's density, used as both the left and
                // right margin.
                int padding = ScreenUtils.dp2px(app, 25f);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.leftMargin = params.rightMargin = padding;
                tabStrip.setShouldExpand(true);
                tabStrip.setLayoutParams(params);
                break;
            }
            default: {
                if (tabStrip.getVisibility() != View.VISIBLE) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
            }
        }
        fragmentFactory = new VideoChannelFragmentFactory();
    }

    private class VideoChannelFragmentFactory implements FragmentChannelPagerAdapter.ChannelFragmentFactory {
        @Override
        public ChannelBaseFragment createFragment(NewsChannel channel) {
            ChannelBaseFragment fragment;
            // Type 0 gives a video list, except that the unique id 3010000 (the one addHotChannel
            // assigns) gives the hot list; type 1 gives the GIF grid; any other type gives an
            // empty page.
            switch (channel.getBusinessType()) {
                case 0: {
                    if (3010000L == channel.getUniqueId()) {
                        fragment = new HotVideoNewsFragment();
                    } else {
                        fragment = new VideoNewsFragment();
                    }
                    break;
                }
                case 1: {
                    fragment = new GifStaggeredNewsFragment();
                    break;
                }
                default: {
                    fragment = new EmptyFragment();
                }
            }
            // 自定义参数
            final Bundle bundle = new Bundle();
            // The tab visibility is read at creation time, so a fragment created earlier keeps the
            // value from that moment.
            bundle.putBoolean("key_parent_visibility", VideoFragment.this.isTabVisible());
            bundle.putLong("key_channel_id", channel.getUniqueId());
            bundle.putInt("key_tab_type", 3);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * 添加热点视频频道
     */
    private void addHotChannel(ATaskMark taskMark) {
        // Builds a single local channel of business type 0 with unique id 3010000, so the factory
        // maps it to HotVideoNewsFragment, and appends it to whatever channels already holds.
        List<NewsChannel> channelList = new ArrayList<>();
        NewsChannel newsChannel = new NewsChannel();
        newsChannel.setChannelId(10000L);
        newsChannel.setUniqueId(3010000L);
        newsChannel.setName(app.getResources().getString(R.string.channel_hot_name));
        newsChannel.setBusinessType(0);
        channelList.add(newsChannel);
        channels.addAll(channelList);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object resp) {
        // 请求频道列表结果
        if (taskMark instanceof RequestVideoChannelListTaskMark) {
            // On success the list is reread from the cache; an empty result still yields one tab,
            // the hot channel, and the tutorial message is posted before the pager is rebuilt.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                channels = app.getContentModule().getChannelListCache().getItemList(taskMark);
                if (channels.isEmpty()) {
                    addHotChannel(taskMark);
                }
                Message message = Message.obtain();
                message.what = R.id.msg_news_show_video_tab_tutorial;
                sendMessage(message);
                refreshChannels();
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                addHotChannel(taskMark);
                refreshChannels();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_channel_tutorial_new_video_channel: {
                // arg2 carries the tab index; setCurrentTab ignores -1.
                setCurrentTab(msg.arg2);
                break;
            }
            case R.id.msg_news_refresh_and_go_top_video: {
                stopCurrentPlayback();
                break;
            }
            case R.id.msg_news_network_status_changed: {
                // 当前频道为空的时候进行自动刷新
                if (channelListMark.getTaskStatus() == ATaskMark.HANDLE_ERROR
                        && NetworkUtils.isNetworkAvailable()
                        && channels != null && channels.size() == 1) {
                    requestVideoChannels();
                }
                break;
            }
            case R.id.msg_jump_to_video_page_first_column: {
                // 切换到视频第一个频道
                setCurrentTab(0);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            }
        }
    }

    private void setCurrentTab(int index) {
        // -1 means no tab to select and leaves the pager where it is.
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Each scroll or reselect hook reports its own event id to the app.
     */
    @Override
    protected void onScrolledForward() {
        app.onEvent(200002);
    }

    @Override
    protected void onScrolledBack() {
        app.onEvent(200003);
    }

    @Override
    protected void onTabReselected() {
        app.onEvent(200004);
    }
}
