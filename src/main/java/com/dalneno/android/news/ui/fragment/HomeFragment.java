/*
 * Runs the home screen's channel tabs and its radio button. Setup reads the cached user and other
 * channel lists and requests any list that is empty. receiveResult then fills that list and builds
 * the pager, and turns a radio list result into the player's playlist. Channel add, delete and
 * sort messages only set channelChanged; the pager is rebuilt later, when the channel manager
 * finishes or a new other channel is picked. Player status messages swap the radio icon and the
 * spinning loading image, and new-channel flags drive a marker icon and tutorial marks.
 */
package com.dalneno.android.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.task.mark.FetchRadioListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.onboarding.ChannelListLoader;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.util.ViewOffsetUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends MultiChannelBottomTabFragment implements TaskResultReceiver {

    private static final String TAG = "HomeFragment";

    /**
     * A new factory is made on each buildChannelArrays call, so the hot news page always gets the
     * current id arrays.
     */
    private ChannelPagerFragmentFactory channelFragmentFactory;

    private ImageView newChannelIcon;

    /**
     * Parallel arrays in channel list order: index i holds the channel id and the unique id of
     * channels.get(i).
     */
    private long[] channelIds;
    private long[] channelUniqueIds;

    private RelativeLayout addTabContainer;

    private ImageView radioIcon;

    private FrameLayout radioIconLayout;

    private ImageView radioLoading;

    private RelativeLayout toolbarLayout;

    private Animation radioRotateAnimation;

    /**
     * These task marks also act as cache keys: setupContent and later reloads read the channel
     * lists from the channel list cache under them.
     */
    private RequestLocalUserChannelListTaskMark userChannelMark;
    private RequestLocalOtherChannelListTaskMark otherChannelMark;
    /**
     * Channels not on the user's tab list; they are only checked for new flags here and never
     * shown as pages.
     */
    private List<NewsChannel> otherChannels;

    /**
     * Name of the tab selected last, used by findCurrentChannelIndex to find the same tab again
     * after the channel list is rebuilt.
     */
    private String currentChannelName;

    /* 频道增加、删除或顺序改变事件 */
    private boolean channelChanged;

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(activity, R.layout.fragment_home, null);
    }

    @Override
    protected void setupContent() {
        // Only the cached lists are read here; setupTabs checks them for null or empty and sends
        // the requests that fill them.
        userChannelMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
        channels = app.getContentModule().getChannelListCache().getItemList(userChannelMark);
        otherChannelMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalOtherChannelListTaskMark();
        otherChannels = app.getContentModule().getChannelListCache().getItemList(otherChannelMark);
    }

    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        // Sends the new index in arg2; HotNewsFragment reads it to know whether the first tab is
        // selected.
        sendMessage(R.id.msg_news_channel_tab_change, lastPosition);
        clearChannelNewTag();
        // Keeps lastPosition inside the list, e.g. with 3 channels only positions 0 to 2 update
        // currentChannelName.
        if (channels.size() != 0 && channels.size() - 1 >= lastPosition) {
            NewsChannel c = channels.get(lastPosition);
            if (c != null) {
                currentChannelName = c.getName();
            }
        }
    }

    @Override
    protected void setupView(View view) {
        // Views must be found before setupTabs, because setupPager and the layout listener use
        // them.
        findViews(view);
        setupTabs();
        bindListeners();
    }

    private void bindListeners() {
        radioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing until the radio list has been fetched into the item cache
                // and holds at least one entry.
                FetchRadioListTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainFetchRadioListTaskMark();
                ArrayList radios = app.getContentModule().getNewsItemCache().getItemList(mark);
                if (radios != null && radios.size() > 0) {
                    toggleRadio();
                }
            }
        });
        // Loaded once and reused: updateRadioState and the radio message handlers reset and
        // restart it or cancel it.
        radioRotateAnimation = AnimationUtils.loadAnimation(app, R.anim.rotate);
        radioRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the spinner image when its rotation ends.
                radioLoading.clearAnimation();
                radioLoading.setVisibility(View.GONE);
                radioLoading.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void toggleRadio() {
        // Works as a play/stop switch: a playing player is stopped, and in any other state the
        // player is told to load.
        if (app.getNewsController().getPlayer().isPlaying()) {
            app.logDebug("view content detail", "[radio] - stop", "home: [radio]");
            app.getNewsController().getPlayer().stop();
        } else {
            app.logDebug("view content detail", "[radio] - play", "home: [radio]");
            app.getNewsController().getPlayer().load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps a player status id to the radio icon. Buffering shows the empty icon with the spinner
     * running, playing and paused show the pause and play icons, and any other status falls back
     * to updateRadioIcon.
     */
    private void updateRadioState(int status) {
        switch (status) {
            case R.id.msg_player_status_buffering:
                radioIcon.setImageResource(R.drawable.radio_empty);
                radioLoading.setVisibility(View.VISIBLE);
                // Guarded because radioRotateAnimation is only assigned in bindListeners, which
                // runs after setupTabs.
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.reset();
                    radioLoading.startAnimation(radioRotateAnimation);
                }
                break;
            case R.id.msg_player_status_playing:
                radioIcon.setImageResource(R.drawable.radio_pause);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                break;
            case R.id.msg_player_status_paused:
                radioIcon.setImageResource(R.drawable.radio_play);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                break;
            default:
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                radioLoading.invalidate();
                updateRadioIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted instead of handled directly; handleMessage sets the tutorial marks only if the
        // tab is visible.
        postMessage(R.id.msg_news_show_home_tab_tutorial);
        // Syncs the radio UI only after the radio list fetch is over; a player that reports
        // playing is told to load again.
        if (app.getContentModule().getNewsTaskMarkPool().obtainFetchRadioListTaskMark().getTaskStatus() == ATaskMark.HANDLE_OVER) {
            updateRadioState(app.getNewsController().getPlayer().getStatus());
            if (app.getNewsController().getPlayer().getStatus() == R.id.msg_player_status_playing) {
                app.getNewsController().getPlayer().load();
            }
        }
    }

    private void findViews(View root) {
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.home_tabs);
        viewPager = (ViewPager) root.findViewById(R.id.home_view_pager);
        newChannelIcon = (ImageView) root.findViewById(R.id.iv_home_channel_new);
        addTabContainer = (RelativeLayout) root.findViewById(R.id.rl_add_tab_container);
        radioIcon = (ImageView) root.findViewById(R.id.radio_icon);
        radioLoading = (ImageView) root.findViewById(R.id.radio_loading);
        radioIconLayout = (FrameLayout) root.findViewById(R.id.radio_icon_layout);
        toolbarLayout = (RelativeLayout) root.findViewById(R.id.toolbar_layout);
    }

    private void setupTabs() {
        // Each list is either checked at once from the cache or requested. The user list also
        // builds the pager, either here or later in receiveResult.
        if (otherChannels != null && otherChannels.size() > 0) {
            checkNewChannels(otherChannels, true);
        } else {
            requestOtherChannels();
        }
        if (channels != null && channels.size() > 0) {
            checkNewChannels(channels, true);
            setupPager();
        } else {
            requestUserChannels();
        }
        // Requested even when cached, so that receiveResult always sets the player's playlist.
        requestRadioList();
        // Measured only while the shared height is still 0. The listener removes itself on the
        // first layout, when measured sizes exist, and stores the sum of the toolbar height and
        // the add button height.
        if (NewsRuntimeFlags.tabBarHeight == 0) {
            toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    toolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    NewsRuntimeFlags.tabBarHeight = toolbarLayout.getMeasuredHeight() + addTabContainer.getMeasuredHeight();
                }
            });
        }
    }

    private void requestUserChannels() {
        app.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelMark);
    }

    private void requestRadioList() {
        FetchRadioListTaskMark mark = ((NewsApplication) NewsApplication.getInstance()).getContentModule().getNewsTaskMarkPool().obtainFetchRadioListTaskMark();
        app.getContentModule().getNewsServiceWrapper().fetchRadioList(this, mark);
    }

    private void requestOtherChannels() {
        app.getContentModule().getNewsServiceWrapper().requestLocalOtherChannelList(this, otherChannelMark);
    }

    /**
     * Order matters: the id arrays and the factory must exist before the adapter uses them, and
     * tab 0 is selected only after the adapter is bound.
     */
    private void setupPager() {
        updateNewChannelIcon();
        buildChannelArrays();
        bindPagerAdapter();
        selectChannel(0);
    }

    /**
     * Hides the radio control when no radios are cached. Otherwise it sets the normal icon. While
     * the user incoming state is not pending, the layout stays invisible for 1000 ms, is then
     * shown shifted by -35 dp through ViewOffsetUtils, and the state is set to pending. Once
     * pending, later calls show it at once.
     */
    private void updateRadioIcon() {
        FetchRadioListTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainFetchRadioListTaskMark();
        ArrayList radios = app.getContentModule().getNewsItemCache().getItemList(mark);
        if (radios == null || radios.size() <= 0) {
            radioIconLayout.setVisibility(View.GONE);
        } else {
            radioIcon.setImageResource(R.drawable.radio_normal);
            boolean shown = app.getUserIncomingState().isPending();
            if (!shown) {
                radioIconLayout.setVisibility(View.INVISIBLE);
                radioIconLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        app.getUserIncomingState().setPending(true);
                        radioIconLayout.setVisibility(View.VISIBLE);
                        ViewOffsetUtils.offset(radioIconLayout, -ScreenUtils.dp2px(app, 35.0F));
                    }
                }, 1000);
            } else {
                radioIconLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateNewChannelIcon() {
        // The stored new-channel flag is used up: it is cleared as soon as the icon is shown, so
        // the icon appears once for each time the flag is set.
        boolean shown = app.getContentModule().getNewsContentSharedPrefManager().hasNewChannel();
        if (shown) {
            newChannelIcon.setVisibility(View.VISIBLE);
            app.getContentModule().getNewsContentSharedPrefManager().setHasNewChannel(false);
        } else {
            newChannelIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void buildChannelArrays() {
        NewsChannel c;
        int count = channels.size();
        channelIds = new long[count];
        channelUniqueIds = new long[count];
        // E.g. channels [A, B] give channelIds {A.id, B.id} and channelUniqueIds {A.uid, B.uid},
        // in the same order.
        for (int i = 0; i < count; i++) {
            c = channels.get(i);
            channelIds[i] = c.getChannelId();
            channelUniqueIds[i] = c.getUniqueId();
        }
        channelFragmentFactory = new ChannelPagerFragmentFactory();
        channelFragmentFactory.setChannelIds(channelIds);
        channelFragmentFactory.setChannelUniqueIds(channelUniqueIds);
    }

    private void bindPagerAdapter() {
        // A new adapter each time, so a rebuilt channel list replaces every page; the child
        // fragment manager holds the page fragments.
        pagerAdapter = new FragmentChannelPagerAdapter(getChildFragmentManager(), channelFragmentFactory, channels);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(null, 0);
        bindPager(viewPager, pagerAdapter);
    }

    private void sendMessage(int what, int channelIndex) {
        Message message = Message.obtain();
        message.what = what;
        // Only arg2 carries data; HotNewsFragment compares it with 0.
        message.arg2 = channelIndex;
        app.sendMessage(message);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        addTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hides the icon on screen only; the stored flag is cleared by
                // updateNewChannelIcon or hideNewChannelIcon.
                newChannelIcon.setVisibility(View.INVISIBLE);
                rotateAddTabOpen();
                IntentNavigator.openChannelList();
            }
        });
    }

    private void rotateAddTabOpen() {
        // The add button turns from 0 to 45 degrees over 300 ms when the channel list opens;
        // rotateAddTabClose turns it back when the channel manager finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(addTabContainer, "rotation", 0, 45);
        animator.setDuration(300);
        animator.start();
    }

    private void rotateAddTabClose() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(addTabContainer, "rotation", 45, 0);
        animator.setDuration(300);
        animator.start();
    }

    private void clearChannelNewTag() {
        // Nothing to do when lastPosition is past the end of the list, or when the channel has no
        // new tag.
        if (channels == null || channels.size() <= lastPosition) {
            return;
        }
        NewsChannel c = channels.get(lastPosition);
        if (c.getIsNewTag() == 0) {
            return;
        }
        // Clears both flags that checkNewChannels tests, then saves the channel so the tag stays
        // cleared the next time the list is loaded.
        c.setAlert(0);
        c.setIsNewTag(0);
        ChannelListLoader loader = new ChannelListLoader(app);
        loader.saveChannel(c, false);
    }

    private void refreshChannelsIfNeeded() {
        // Reloads first so the index lookup runs on the new list, then selects that index and
        // refreshes the tab strip; the flag is cleared only at the end.
        if (channelChanged) {
            reloadChannels();
            int newIndex = findCurrentChannelIndex();
            selectChannel(newIndex);
            refreshTabs();
            channelChanged = false;
        }
    }

    private void reloadChannels() {
        channels = app.getContentModule().getChannelListCache().getItemList(userChannelMark);
        // An empty cache starts an async request; receiveResult then runs setupPager, which
        // selects tab 0.
        if (channels == null || channels.size() == 0) {
            app.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelMark);
        } else {
            buildChannelArrays();
            bindPagerAdapter();
        }
    }

    /* 按名称找回之前选中的频道，找不到时退到最后一个频道 */
    private int findCurrentChannelIndex() {
        boolean find = false;
        // Example with 4 channels: a name found at index 1 returns 1. A missing name with
        // lastPosition 6 is clamped to 3. A missing name with lastPosition 2 keeps 2.
        for (int i = 0; i < channels.size(); i++) {
            if (StringUtils.isEqual(channels.get(i).getName(), currentChannelName)) {
                lastPosition = i;
                find = true;
                break;
            }
        }
        if (!find && channels.size() - 1 <= lastPosition) {
            lastPosition = channels.size() - 1;
        }
        return lastPosition;
    }

    private void selectTab(int arg) {
        // -1 means no tab to select; callers pass message.arg2 through unchanged.
        if (arg != -1) {
            viewPager.setCurrentItem(arg);
        }
    }

    private void hideNewChannelIcon() {
        newChannelIcon.setVisibility(View.INVISIBLE);
        // Unlike the add button click, this also clears the stored new-channel flag.
        app.getContentModule().getNewsContentSharedPrefManager().setHasNewChannel(false);
    }

    /**
     * Stops at the first channel whose isNewTag and alert are both 1 and tells SplashActivity a
     * guide view is coming. With displayTutorial true it posts the home tab tutorial message. With
     * false it posts -1, which showNewChannelTutorial needs, because reposting the tutorial
     * message would lead back here.
     */
    protected boolean checkNewChannels(List<NewsChannel> mChannels, boolean displayTutorial) {
        boolean hasNewChannel = false;
        for (NewsChannel channel : mChannels) {
            if (channel.getIsNewTag() == 1 && channel.getAlert() == 1) {
                hasNewChannel = true;
                notifySplashActivity(true);
                postMessage(displayTutorial ? R.id.msg_news_show_home_tab_tutorial : -1);
                break;
            }
        }
        return hasNewChannel;
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        if (mark instanceof RequestLocalUserChannelListTaskMark) {
            // Only a HANDLE_OVER status rereads the cache and builds the pager; any other status
            // leaves the pager as it was.
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                channels = app.getContentModule().getChannelListCache().getItemList(userChannelMark);
                checkNewChannels(channels, true);
                setupPager();
            }
        } else if (mark instanceof RequestLocalOtherChannelListTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                otherChannels = app.getContentModule().getChannelListCache().getItemList(otherChannelMark);
                checkNewChannels(otherChannels, true);
            }
        } else if (mark instanceof FetchRadioListTaskMark) {
            // The playlist is rebuilt from the cached radio summaries in their order, one video
            // URL per summary.
            FetchRadioListTaskMark radioMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchRadioListTaskMark();
            ArrayList<VideoNewsSummary> radios = app.getContentModule().getNewsItemCache().getVideoSummaryList(radioMark);
            ArrayList<String> urls = new ArrayList<String>();
            for (VideoNewsSummary summary : radios) {
                urls.add(summary.getVideoUrl());
            }
            app.getNewsController().getPlayer().setPlaylist(urls);
            updateRadioIcon();
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Most handled cases write msg_mob_message_end into arg1, and the radio cases write it
        // into what; the refresh-and-go-top and tutorial cases leave the message unchanged.
        switch (message.what) {
            case R.id.msg_channel_tutorial_new_user_channel:
                hideNewChannelIcon();
                selectTab(message.arg2);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_channel_tutorial_new_other_channel:
                // Counted as a channel change, so the new other channel is in the rebuilt pager
                // before the tab in arg2 is selected.
                channelChanged = true;
                hideNewChannelIcon();
                refreshChannelsIfNeeded();
                selectTab(message.arg2);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_channel_manager_finish_activity:
                // Coming back from the channel manager applies any pending channel change, then
                // selects the tab index given in arg2.
                rotateAddTabClose();
                refreshChannelsIfNeeded();
                selectTab(message.arg2);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_refresh_and_go_top_home:
                stopCurrentPlayback();
                break;
            case R.id.msg_news_channel_add:
                // Only a NewsChannel payload sets the flag and logs the action; the pager itself
                // is rebuilt later by refreshChannelsIfNeeded.
                if (message.obj != null && message.obj instanceof NewsChannel) {
                    channelChanged = true;
                    logChannelAction((NewsChannel) message.obj, ActionCode.COLUMN_ADD.getCode(), 200);
                }
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_channel_delete:
                if (message.obj != null && message.obj instanceof NewsChannel) {
                    channelChanged = true;
                    logChannelAction((NewsChannel) message.obj, ActionCode.COLUMN_REMOVE.getCode(), 200);
                }
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_channel_sort:
                if (message.obj != null && message.obj instanceof NewsChannel) {
                    channelChanged = true;
                    logChannelAction((NewsChannel) message.obj, ActionCode.COLUMN_SORT.getCode(), 200);
                }
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_jump_to_homepage_first_column:
                selectTab(0);
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_show_home_tab_tutorial:
                showTutorialIfVisible();
                break;
            case R.id.msg_radio_play_loading:
                // Same display as the buffering status in updateRadioState.
                radioIcon.setImageResource(R.drawable.radio_empty);
                radioLoading.setVisibility(View.VISIBLE);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.reset();
                    radioLoading.startAnimation(radioRotateAnimation);
                }
                message.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_start:
                radioIcon.setImageResource(R.drawable.radio_pause);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                message.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_over:
                radioIcon.setImageResource(R.drawable.radio_normal);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                message.what = R.id.msg_mob_message_end;
                break;
            case R.id.msg_radio_play_pause:
                radioIcon.setImageResource(R.drawable.radio_play);
                if (radioRotateAnimation != null) {
                    radioRotateAnimation.cancel();
                }
                radioLoading.setVisibility(View.INVISIBLE);
                message.what = R.id.msg_mob_message_end;
                break;
        }
    }

    private void showTutorialIfVisible() {
        // Tutorial marks are set only when this tab is visible inside SplashActivity and
        // isOnlySplash returns true.
        if (isTabVisible() && activity instanceof SplashActivity) {
            if (!((SplashActivity) activity).isOnlySplash()) {
                return;
            }
            showAddChannelTutorial();
            showNewChannelTutorial();
        }
    }

    private void showAddChannelTutorial() {
        // Both tutorials return early unless the dialog manager matches type 10003.
        if (!app.getDialogManager().matchesType(10003)) {
            return;
        }
        app.getChannelMarkHandler().markTag("tu_tab_home_add_channel_mark");
    }

    private void showNewChannelTutorial() {
        // The other list is checked only when the user list has no new channel.
        boolean has = checkNewChannels(channels, false);
        if (!has) {
            has = checkNewChannels(otherChannels, false);
        }
        if (!has) {
            return;
        }
        if (!app.getDialogManager().matchesType(10003)) {
            return;
        }
        app.getChannelMarkHandler().markTag("tu_tab_home_new_channel_mark");
    }

    public void notifySplashActivity(boolean hasGuideView) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).setSplashDone(hasGuideView);
        }
    }

    private void logChannelAction(NewsChannel channel, int event, int code) {
        // The event carries the action code, the fixed code 200, the channel id and an extra built
        // from the channel's request id.
        LogEvent logEvent = new LogEvent(event, code, channel.getId(), LogEvent.getLoggerExtraElement(channel.getRequestId()));
        app.getLogManager().record(logEvent);
    }

    /**
     * 根据频道类型创建对应的页面
     */
    private class ChannelPagerFragmentFactory implements FragmentChannelPagerAdapter.ChannelFragmentFactory {

        /**
         * Set by buildChannelArrays before the adapter asks for pages; only the hot news page
         * receives them.
         */
        private long[] channelIds;
        private long[] channelUniqueIds;

        @Override
        public ChannelBaseFragment createFragment(NewsChannel channel) {
            ChannelBaseFragment newsFragment;
            Bundle mbundle = new Bundle();
            // Records whether the tab is visible when the page is created; later visibility
            // changes do not update this value.
            mbundle.putBoolean("key_parent_visibility", isTabVisible());
            mbundle.putLong("key_channel_id", channel.getUniqueId());
            mbundle.putInt("key_tab_type", 1);

            // Business type 0 gives a hot or a plain news page, 1 gives a GIF staggered page, and
            // any other type gives an empty page. Only the channel with unique id 1010000 also
            // gets both id arrays.
            switch (channel.getBusinessType()) {
                case 0:
                    if (1010000L == channel.getUniqueId()) {
                        mbundle.putLongArray("key_channel_id_list", channelIds);
                        mbundle.putLongArray("key_channel_uid_list", channelUniqueIds);
                        newsFragment = new HotNewsFragment();
                    } else {
                        newsFragment = new NewsFragment();
                    }
                    break;
                case 1:
                    newsFragment = new GifStaggeredNewsFragment();
                    break;
                default:
                    newsFragment = new EmptyFragment();
            }
            newsFragment.setArguments(mbundle);
            return newsFragment;
        }

        public void setChannelIds(long[] ids) {
            channelIds = ids;
        }

        public void setChannelUniqueIds(long[] ids) {
            channelUniqueIds = ids;
        }
    }

    @Override
    protected void onScrolledForward() {
        // Scroll and reselect gestures are only reported as numbered events.
        app.onEvent(100009);
    }

    @Override
    protected void onScrolledBack() {
        app.onEvent(100010);
    }

    @Override
    protected void onTabReselected() {
        app.onEvent(100018);
    }
}
