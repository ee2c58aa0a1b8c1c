/*
 * Runs the app's main screen: a four-page view pager driven by a bottom radio-button tab bar, plus
 * startup dialogs, red badge dots and a timed-task countdown view. onCreateView binds the views,
 * builds the pager and wires the tab listeners. Checking a tab moves the pager and logs events,
 * and tapping the already-current home or video tab asks for a refresh. Most coordination with
 * other screens arrives through handleMessage: it toggles the home tab's refresh look, forwards
 * messages to child pages held in fragmentCache, updates the badge flags, and shows the startup
 * dialogs once it is told all tasks are over. onDestroy releases the pager, dialogs and countdown.
 */
package com.dalneno.android.news.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.busybox.ui.helper.AppLauncher;
import com.dalneno.android.busybox.ui.helper.UriLauncher;
import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.IndexedBean;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.push.keeplive.ServiceUtils;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.dialog.MainActivitiesDialog;
import com.dalneno.android.news.ui.dialog.OpenPushNotificationSettingDialog;
import com.dalneno.android.news.ui.dialog.UpdateAlertDialog;
import com.dalneno.android.news.ui.view.NoScrollViewPager;
import com.dalneno.android.news.ui.view.TimedTaskView;
import com.dalneno.android.news.util.DensityUtil;
import com.dalneno.android.news.util.FragmentCache;
import com.dalneno.base.android.mob.MobStateService;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;

import java.util.ArrayList;

public class MainFragment extends ViewPagerFragment<NewsApplication>
        implements ViewPager.OnPageChangeListener {

    /**
     * Kept so that a repeat showUpdateDialog call does nothing while the dialog is open, and so
     * that onDestroy can cancel it.
     */
    private UpdateAlertDialog updateDialog;
    @Bind(R.id.main_view_pager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.rg_bottom_tab)
    RadioGroup mBottomTabGroup;
    @Bind(R.id.rb_home)
    RadioButton mBottomHome;
    @Bind(R.id.rb_video)
    RadioButton mBottomVideo;
    @Bind(R.id.rb_icon_favourite_flag)
    ImageView ivRbFavouriteFlag;
    /**
     * Time in milliseconds of the last tap-triggered refresh; handleTabTap ignores taps within
     * 1000 ms of it, and the start value of 0 lets the first tap through.
     */
    private long lastRefreshTime = 0;
    /**
     * Holds the four child pages by pager position: 0 home, 1 video, 2 mission, 3 me. The adapter,
     * onPageSelected and the casts in handleMessage all rely on this order, and so do the tab
     * cases.
     */
    private FragmentCache fragmentCache = new FragmentCache();
    /**
     * True while the home tab shows its refresh icon and label. The refresh-home-tab message sets
     * it. It is cleared by a hot-tab refresh or load, by a channel change with non-zero arg2, or
     * by a tap on the home tab.
     */
    private boolean homeRefreshing;
    private MainActivitiesDialog infoActivityDialog;
    private MainActivitiesDialog cloudActivityDialog;
    @Bind(R.id.timed_task_view)
    TimedTaskView timedTaskView;
    /**
     * Holds the id of the checked bottom radio button, not a pager index. The touch listener
     * compares it with the tapped view's id to tell a repeat tap from a switch.
     */
    private int currentTabId;
    /*是否显示收藏的红点*/
    private boolean favouriteRedFlag = false;
    /*是否显示活动的红点*/
    private boolean activityRedFlag;
    /**
     * Host activity used as the context for the dialogs and for exitApp2; setupViewPager assigns
     * it only when the application context is non-null.
     */
    private BaseActivity activity;

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the fullscreen window flag before the base onCreate runs, so the main screen
        // shows the status bar even if an earlier screen hid it.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding has to come first, because setupViewPager and initTabs dereference the bound
        // pager, tab group and buttons.
        ButterKnife.bind(this, mainView);
        setupViewPager();
        initTabs();
        return mainView;
    }

    private void setupViewPager() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).loadOnce();
        }
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        //从个人中心跳转到首页的相关逻辑
        Bundle bundle =  getArguments();
        // An 'award' argument set to true opens page 3 and checks the me tab. Every other case,
        // including no arguments, starts on page 0 with home as the current tab. The tab listener
        // is only attached later in initTabs, so this check does not fire it; that is why
        // currentTabId and the page are set by hand here.
        if(bundle != null){
            boolean isAward = bundle.getBoolean("award");
            if(isAward){
                currentTabId = R.id.rb_me;
                mViewPager.setCurrentItem(3);
                mBottomTabGroup.check(R.id.rb_me);
            }else{
                currentTabId = R.id.rb_home;
                mViewPager.setCurrentItem(0);
            }
        }else{
            currentTabId = R.id.rb_home;
            mViewPager.setCurrentItem(0);
        }
        mViewPager.addOnPageChangeListener(this);
        // With the offscreen limit equal to the page count (4), the pager keeps every page alive
        // instead of recreating pages on tab switches.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        bindPager(mViewPager,adapter);
        // Logs 'home list' only when the screen starts on page 0; later tab switches log through
        // switchTab.
        if (mViewPager.getCurrentItem() == 0) {
            application.onCustomEvent("home list");
        }
        if (application.getContext() != null) {
            activity = (BaseActivity) getActivity();
        }
        application.onEvent(100001);
        CloudConfig set =  application.getContentModule().getCloudConfigCache().getChannelBean();
        // Lights the activity red dot when the cloud config carries an activity with extra params
        // whose id differs from the one stored in shared prefs.
        if(set != null) {
            ActivityInfo ainof = set.getActivityInfo();
            if(ainof != null && ainof.getExtraParams() != null
                    &&!application.getContentModule().getNewsContentSharedPrefManager().getActivityId().equals(ainof.getActivityId())) {
                //首页捂住的时候，全局点亮小红点
                application.sendEmptyMessage(R.id.msg_show_activity_red_flag);
            }
        }

        showPushSettingDialogIfNeeded(); // 根据push开关控制器，显示系统的Push开关设置
    }

    public void showPushSettingDialogIfNeeded() {
        if(application.getNewsStore().isPushSettingDialogEnabled()
                && application.getAuthModule().getAuthCache().getUser() != null  // 必须登陆之后，才判断
                && !application.getNewsController().areNotificationsEnabled2(application)) { // 系统的push处于关闭状态才显示
            NewsRuntimeFlags.pushSettingDialogShown = true;
            new OpenPushNotificationSettingDialog(application.getContext()).show();
        }
    }

    /**
     * Each of the three calls returns early unless the dialog manager matches its own type, so
     * only the dialogs whose types match, and which have data, are shown.
     */
    private void showStartupDialogs() {
        // 新版本信息
        showUpdateDialog();
        // 活动弹层
        showInfoActivityDialog();
        // 活动弹层
        showCloudActivityDialog();
    }

    /**
     * Shows the sub-activity dialog from the cloud config only for dialog type 10004, when none is
     * already showing and the data exists. The right button opens the activity's index info and
     * the left button just closes; both dismiss the dialog. The store marks the dialog shown right
     * after show.
     */
    private void showCloudActivityDialog() {
        if(!application.getDialogManager().matchesType(10004)){
            return;
        }
        if(null != cloudActivityDialog && cloudActivityDialog.isShowing()){
            return;
        }
        final ActivitiesInfo activitiesInfo = application.getContentModule().getCloudConfigCache().getChannelBean().getSubActivitiesInfo();
        if(null == activitiesInfo){
            //如果对象为空弹层数据为空,就不显示
            return;
        }
        cloudActivityDialog = new MainActivitiesDialog(activity);
        cloudActivityDialog.setContentText(activitiesInfo.getDesc());

        cloudActivityDialog.setIconUrl(activitiesInfo.getBtnText());

        cloudActivityDialog.setRightText(activitiesInfo.getDetailUrl());
        //设置点击右侧按钮
        cloudActivityDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                application.onEvent(600022);
                DensityUtil.openIndexInfo(activitiesInfo.getIndexInfo(), 0);
                cloudActivityDialog.dismiss();
            }
        });
        //设置点击左侧关闭按钮
        cloudActivityDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计关闭活动弹层
                application.onEvent(600021);
                cloudActivityDialog.dismiss();
            }
        });
        //展示活动弹层
        application.onEvent(600023);
        cloudActivityDialog.show();
        application.getNewsStore().markCloudActivityShown();

    }

    /**
     * Works like showCloudActivityDialog, with three differences. It checks type 10002 and reads
     * the main activities info through getCloudActivityInfo, which tolerates a missing cache or
     * config. It adds a centre close button. It records the shown info in shared prefs rather than
     * in the store.
     */
    private void showInfoActivityDialog() {
        if(!application.getDialogManager().matchesType(10002)){
            return;
        }
        final ActivitiesInfo activitiesInfo =  getCloudActivityInfo();
        if(null == activitiesInfo){
            //如果对象为空弹层数据为空,就不显示
            return;
        }
        if(null != infoActivityDialog && infoActivityDialog.isShowing()){
            return;
        }
        infoActivityDialog = new MainActivitiesDialog(activity);
        infoActivityDialog.setContentText(activitiesInfo.getDesc());

        infoActivityDialog.setIconUrl(activitiesInfo.getBtnText());

        infoActivityDialog.setRightText(activitiesInfo.getDetailUrl());
        //设置点击右侧按钮
        infoActivityDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计进入活动页面
                application.onEvent(600018);
                DensityUtil.openIndexInfo(activitiesInfo.getIndexInfo(), 0);
                infoActivityDialog.dismiss();
            }
        });
        //设置中间图关闭按钮
        infoActivityDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //统计关闭活动弹层
                application.onEvent(600019);
                infoActivityDialog.dismiss();
            }
        });

        //设置点击左侧关闭按钮
        infoActivityDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计关闭活动弹层
                application.onEvent(600020);
                infoActivityDialog.dismiss();
            }
        });
        //展示活动弹层
        application.onEvent(600017);
        infoActivityDialog.show();
        application.getContentModule().getNewsContentSharedPrefManager().addShowMainActivity(activitiesInfo);
    }

    /**
     * Returns null instead of failing when either the config cache or its channel bean is absent,
     * so the caller needs only one null check.
     */
    private ActivitiesInfo getCloudActivityInfo(){
        ChannelInfoHolder channelInfoHolder = application.getContentModule().getCloudConfigCache();
        if(null == channelInfoHolder){
            return null;
        }
        CloudConfig cloudConfig = channelInfoHolder.getChannelBean();
        if(null == cloudConfig){
            return null;
        }
        return cloudConfig.getMainActivitiesInfo();
    }


    @Override
    public void handleMessage(final Message msg) {
        // After super runs, three separate if-chains follow: navigation and home-tab state, then
        // the favourite flag, then the activity flag, forwarding and timed tasks. One message can
        // match a branch in each chain.
        super.handleMessage(msg);
        // A refresh request shows the refresh look only if home is the current tab, and otherwise
        // redraws the normal home look. In both cases homeRefreshing becomes true, and further
        // requests are ignored until it clears.
        if (msg != null && msg.what == R.id.msg_news_refresh_home_tab) {
            if (!isHomeRefreshing()) {
                if (R.id.rb_home == currentTabId) {
                    showRefreshHomeTab();
                } else {
                    showHomeTab();
                }
                setHomeRefreshing(true);
            }
        } else if (msg != null && msg.what == R.id.msg_news_channel_tab_change) {
            // A channel change with arg2 equal to zero leaves a pending refresh look in place.
            if (isHomeRefreshing() && msg.arg2 != 0) {
                showHomeTab();
                setHomeRefreshing(false);
            }
        } else if (msg != null && (msg.what == R.id.msg_news_hot_tab_refresh || msg.what == R.id.msg_news_hot_tab_load)) {
            if (isHomeRefreshing()) {
                showHomeTab();
                setHomeRefreshing(false);
            }
        } else if (msg != null && msg.what == R.id.msg_news_register_keep_live_service) {
            // Starts the keep-alive service with an intent bound to this package, only while the
            // host is alive and the service is not already running. initTabs posts this message
            // with a 3 s delay.
            if (hostActivity != null && !hostActivity.isFinishing() && !ServiceUtils.isServiceRunning(hostActivity, MobStateService.class.getName())) {
                Intent intent = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE");
                intent.setPackage(application.getPackageName());
                hostActivity.startService(intent);
            }
        } else if (msg.what == R.id.msg_channel_tutorial_new_video_channel) {
            // Moves to the video page and checks the video tab. Once the tab listener is attached,
            // the check also runs it, which logs the video switch.
            mViewPager.setCurrentItem(1);
            mBottomTabGroup.check(R.id.rb_video);
        } else if (msg.what == R.id.msg_news_show_video_tab_tutorial) {
            // Arrives 2 s after every onResume through scheduleVideoTutorial.
            checkNewVideoChannel();
        }
        // The show message is forwarded to the me page before the local flag and badge are
        // updated; the hide message only updates the local badge.
        if(msg.what  == R.id.msg_show_favourite_red_flag){
            //全局消息点亮收藏的小红点
            ((MeFragment)fragmentCache.getFragment(3)).handleMessage(msg);
            favouriteRedFlag = true;
            updateFavouriteRedFlag();
        }else if(msg.what == R.id.msg_hide_favourite_red_flag){
            //全局消息点灭收藏的小红点
            favouriteRedFlag = false;
            updateFavouriteRedFlag();
        }
        if(msg.what  == R.id.msg_show_activity_red_flag){
            ((MeFragment)fragmentCache.getFragment(3)).handleMessage(msg);
            //全局点亮个人中心的红点
            activityRedFlag = true;
            updateFavouriteRedFlag();
        }else if(msg.what == R.id.msg_hide_activity_red_flag){
            //全局点灭个人中心的小红点
            activityRedFlag = false;
            updateFavouriteRedFlag();
        }else if(msg.what == R.id.msg_comment_message_num_refresh){
            //评论更新数据，弹出消息数量
            updateFavouriteRedFlag();
        }else if (msg.what == R.id.msg_fresh_by_click_last_read){
            //点击最后一条阅读记录，返回到首页,刷新
            handleTabTap(currentTabId);
        }else if (msg.what == R.id.msg_main_dialog_all_task_over){
            onAllTasksFinished();
        }
        else if(msg.what == R.id.msg_jump_to_homepage_first_column){
            ((HomeFragment)fragmentCache.getFragment(0)).handleMessage(msg);
            mBottomTabGroup.check(R.id.rb_home);  // check tab will trigger refresh task
            msg.arg1 = R.id.msg_mob_message_end;
        }
        else if(msg.what == R.id.msg_jump_to_video_page_first_column){
            ((VideoFragment)fragmentCache.getFragment(1)).handleMessage(msg);
            mBottomTabGroup.check(R.id.rb_video);  // check tab will trigger refresh task
            msg.arg1 = R.id.msg_mob_message_end;
        }
        else if (msg.what == R.id.auth_msg_modify_user_info_success){
            ((MeFragment)fragmentCache.getFragment(3)).handleMessage(msg);
        }else if(msg.what == R.id.auth_msg_login_success){
            showPushSettingDialogIfNeeded();
        }else if(msg.what == R.id.auth_msg_login_out){
            // Logging out ends the countdown and hides the timed-task view; the null check covers
            // the period after onDestroy.
            if(null != timedTaskView){
                timedTaskView.onEvent(R.id.msg_timed_task_countdown_end);
                timedTaskView.setVisibility(View.GONE);
            }
        }
        else if (msg.what == R.id.msg_fetch_mission_list) {
            //拉取任务列表
            if(application.getAuthModule().getAuthCache().getUser()!= null){//未登录的时候不显示其他任务
                // With a user logged in, the view becomes visible only on the home tab, and the
                // countdown starts whatever tab is current. Without a user the view is hidden.
                if(currentTabId != R.id.rb_me && currentTabId != R.id.rb_mission && currentTabId != R.id.rb_video){
                    timedTaskView.setVisibility(View.VISIBLE);
                }
                timedTaskView.onEvent(R.id.msg_timed_task_countdown_start);
            }else {
                timedTaskView.setVisibility(View.GONE);
            }
            msg.arg1 = R.id.msg_mob_message_end;

        } else if (msg.what == R.id.msg_system_informs_unread_count_red_flag){
            //消息中心有消息,显示小红点
            ivRbFavouriteFlag.setVisibility(View.VISIBLE);
            ((MeFragment)fragmentCache.getFragment(3)).handleMessage(msg);
            msg.arg1 = R.id.msg_mob_message_end;
        }else if(msg.what == R.id.msg_refresh_mission_center) {
            //触发刷新任务中心
            ((MissionFragment)fragmentCache.getFragment(2)).handleMessage(msg);
            msg.arg1 = R.id.msg_mob_message_end;
        } else if(msg.what == R.id.msg_show_timed_task_dialog){
            //显示任务倒计时
            if(null != timedTaskView){
                timedTaskView.onEvent(msg.what);
            }
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    private void onAllTasksFinished() {
        //弹层逻辑
        showStartupDialogs();
    }

    /**
     * 更新我的小红点
     * 如果有评论和点赞的消息，也在这里显示
     */
    private void updateFavouriteRedFlag(){
        // The me badge shows when the comment cache's total count plus page count is positive or
        // either flag is set. For example, counts of 0 and 0 with activityRedFlag true still show
        // it. Only when all three are off is it hidden.
        if(application.getCommentModule().getRawCache().getTotalCount() + application.getCommentModule().getRawCache().getPageCount() > 0 || favouriteRedFlag || activityRedFlag){
            ivRbFavouriteFlag.setVisibility(View.VISIBLE);
        }else {
            ivRbFavouriteFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟检查是否需要启动短视频新频道的教程
     */
    private void scheduleVideoTutorial() {
        int offset = 2000;
        // Every onResume posts another delayed check, so returning to this screen repeats it.
        sendEmptyMessageDelayed(R.id.msg_news_show_video_tab_tutorial, offset);
    }

    /**
     * 检查频道是否出现新的视频频道
     */
    private void checkNewVideoChannel() {
        // Reads the cached video channels keyed by a pooled task mark. The loop stops at the first
        // channel whose new tag and alert both equal 1, so a single check marks the tutorial at
        // most once.
        RequestVideoChannelListTaskMark mark = application.getContentModule().getNewsTaskMarkPool()
                .obtainRequestVideoChannelListTaskMark();
        ArrayList<NewsChannel> videoChannelList = application.getContentModule()
                .getChannelListCache().getItemList(mark);
        if (videoChannelList.size() <= 0) return;
        for (NewsChannel videoChannel : videoChannelList) {
            if (videoChannel.getIsNewTag() == 1 && videoChannel.getAlert() == 1) { // 当前频道是否是最新频道，及是否显示教程
                markVideoChannelTutorialShown();
                break;
            }
        }
    }

    /**
     * 标记短视频新频道的教程
     */
    private void markVideoChannelTutorialShown() {
        NewsApplication newsApplication = application;
        // Marks the tutorial only for dialog type 10003, and only while the host is a
        // SplashActivity that is splash-only and not yet done. Any other host or state leaves it
        // unmarked.
        if(!application.getDialogManager().matchesType(10003)){
            return;
        }
        if (!(hostActivity instanceof SplashActivity)) {
            return;
        }
        SplashActivity splashActivity = (SplashActivity) hostActivity;
        if(splashActivity.isOnlySplash() && !splashActivity.isSplashDone()) {
            newsApplication.getChannelMarkHandler().markTag("tu_tab_video_new_channel_mark");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //rb_icon为我的页面的小红点
        updateFavouriteRedFlag();
        //短视频新频道教程
        scheduleVideoTutorial();
    }

    private void showRefreshHomeTab() {
        Drawable home = getResources().getDrawable(R.drawable.tab_refresh_normal);
        // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set to the drawable's minimum size first.
        home.setBounds(0, 0, home.getMinimumWidth(), home.getMinimumHeight());
        mBottomHome.setCompoundDrawables(null, home, null, null);
        mBottomHome.setText(getString(R.string.bottom_tab_refresh));
    }

    private void showHomeTab() {
        // Applies the same bounds rule as showRefreshHomeTab and restores the selector icon and
        // the home label.
        Drawable home = getResources().getDrawable(R.drawable.tab_home_selector);
        home.setBounds(0, 0, home.getMinimumWidth(), home.getMinimumHeight());
        mBottomHome.setCompoundDrawables(null, home, null, null);
        mBottomHome.setText(getString(R.string.bottom_tab_home));
    }

    private void setupTabListener() {
        mBottomTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change first stops any player, then stores the new id before switching,
                // so refreshHomeTabLabel at the end sees the new tab.
                application.sendEmptyMessage(R.id.msg_player_action_stop);
                currentTabId = checkedId;
                switch (checkedId) {
                    case R.id.rb_home:
                        switchTab(0, 100001, "home list");
                        updateTimedTaskVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_video:
                        switchTab(1, 200001, "video list");
                        updateTimedTaskVisibility(View.GONE);
                        break;
                    case R.id.rb_mission:
                        // Mission and me move the pager directly rather than through switchTab.
                        // Mission logs no event, while me logs 400013 and 'me' and also clears the
                        // badge.
                        mViewPager.setCurrentItem(2, false);
                        sendCheckSourceStatus();
                        updateTimedTaskVisibility(View.GONE);
                        break;
                    case R.id.rb_me:
                        application.onEvent(400013);
                        mViewPager.setCurrentItem(3, false);
                        sendCheckSourceStatus();
                        application.onCustomEvent("me");
                        updateTimedTaskVisibility(View.GONE);
                        //隐藏收藏小红点
                        ivRbFavouriteFlag.setVisibility(View.GONE);
                        break;

                }
                // While a refresh is pending, the home button keeps the refresh look only when
                // home is the selected tab.
                refreshHomeTabLabel();
            }
        });
    }

    /**
     * Acts only when the view exists and its visibility would change. When logged out it forces
     * GONE whatever was requested. When logged in it applies the request only if mission item
     * 1000002 is cached, and otherwise leaves the view as it is.
     */
    public void updateTimedTaskVisibility(int visibility) {
        if(null != timedTaskView && timedTaskView.getVisibility() != visibility){
            if(application.getAuthModule().getAuthCache().getUser() == null){
                timedTaskView.setVisibility(View.GONE);
            }else {
                MissionItem mi = application.getMissionItemCache().getItem(1000002L);
                if(null != mi ){
                    timedTaskView.setVisibility(visibility);
                }
            }
            timedTaskView.postInvalidate();
        }
    }

    private void switchTab(int atTab, int param, String eventCollector) {
        // Shared path for home and video: moves the pager without animation, asks for a source
        // status check, then logs the numeric event and the named custom event.
        mViewPager.setCurrentItem(atTab, false);
        sendCheckSourceStatus();
        application.onEvent(param);
        application.onCustomEvent(eventCollector);
    }

    private void sendCheckSourceStatus() {
        sendMessage(R.id.msg_news_check_source_status);
    }

    private void refreshHomeTabLabel() {
        if(!isHomeRefreshing()){
            return;
        }
        if (R.id.rb_home == currentTabId) {
            showRefreshHomeTab();
        } else {
            showHomeTab();
        }
    }

    public void initTabs() {
        setupTabListener();
        bindTabTouchListeners();
        // The keep-alive registration runs 3 s later in handleMessage, not during view creation.
        sendEmptyMessageDelayed(R.id.msg_news_register_keep_live_service, 3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment pauses, with the same message the tab listener
        // sends.
        application.sendEmptyMessage(R.id.msg_player_action_stop);
    }

    private void bindTabTouchListeners() {
        // Only home and video get repeat-tap refresh; mission and me have no touch listener.
        setTabTouchListener(mBottomHome);
        setTabTouchListener(mBottomVideo);
    }

    /**
     * Serves pages from fragmentCache by position; changing getCount's fixed 4 also requires
     * matching cache entries and tab cases.
     */
    private class MainPagerAdapter extends FixFragmentStatePagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentCache.getFragment(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }


    private void setTabTouchListener(RadioButton tabView) {
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on a tab other than the current one returns false, so the radio group
                // checks it as usual. Only ACTION_UP on the already-current tab is consumed, as a
                // refresh tap.
                if (v.getId() != currentTabId) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleTabTap(v.getId());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 处理用户点击底部TabView的动作
     *
     * @param viewId
     */
    private void handleTabTap(int viewId) {
        // For example, taps at 10000 ms and 10600 ms refresh once, because the second comes 600 ms
        // after lastRefreshTime. lastRefreshTime is updated even when the id is neither home nor
        // video.
        if (System.currentTimeMillis() - lastRefreshTime < 1000) return; // 一秒内不重复刷新
        if (viewId == R.id.rb_home) {
            sendMessage(R.id.msg_news_refresh_and_go_top_home);
            // A home refresh also restores the normal home look if a refresh look was pending.
            refreshHomeTab();
        } else if (viewId == R.id.rb_video) {
            sendMessage(R.id.msg_news_refresh_and_go_top_video);
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 恢复首页Tab的显示
     */
    private void refreshHomeTab() {
        if (isHomeRefreshing()) {
            showHomeTab();
            setHomeRefreshing(false);
        }
    }

    private void sendMessage(int what) {
        // Takes a pooled Message, sets only what, and sends it through the application.
        Message message = Message.obtain();
        message.what = what;
        application.sendMessage(message);
    }

    public boolean isHomeRefreshing() {
        return homeRefreshing;
    }

    public void setHomeRefreshing(boolean homeRefreshing) {
        this.homeRefreshing = homeRefreshing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager views, child cache, update dialog and dialog-manager state, dismisses
        // the cloud dialog and ends the countdown. The nulled fields make later null checks in
        // handlers skip them.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        fragmentCache.clear();
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        application.getDialogManager().reset();
        if(null != cloudActivityDialog){
            cloudActivityDialog.dismiss();
        }
        if (null != timedTaskView) {
            timedTaskView.onEvent(R.id.msg_timed_task_countdown_end);
            timedTaskView = null;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the newly selected cached page that it became visible; a null cache entry is
        // skipped.
        BaseFragment fragment = fragmentCache.getFragment(position);
        if (fragment != null) {
            fragment.onPageVisible();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    /**
     * 显示版本更新弹框
     *
     */
    private void showUpdateDialog() {
        // Shows only for dialog type 10001, when update info exists and no update dialog is open.
        // The version code is saved before showing. Update mode "1" makes the dialog
        // non-dismissable with no cancel button, and after the update action the app exits through
        // exitApp2. Any other mode allows cancelling.
        if(!application.getDialogManager().matchesType(10001)){
            return;
        }
        final ClientUpdateInfo clientUpdateInfo = application.getAdList().getInfo();
        if(null == clientUpdateInfo){
            //如果对象为空弹层数据为空,就不显示
            return;
        }
        if(null != updateDialog && updateDialog.isShowing()){
            return;
        }
        application.getContentModule().getNewsContentSharedPrefManager().setUpdateAlertVersion(
                clientUpdateInfo.getVersionCode());
        StringBuffer content = new StringBuffer()
                .append(Html.fromHtml(clientUpdateInfo.getUpdateContent()));
        updateDialog = new UpdateAlertDialog(activity);
        updateDialog.setContent(content.toString());
        if(StringUtils.isEqual(clientUpdateInfo.getUpdateMode(),"1")){
            updateDialog.setCanDismiss(false);
            updateDialog.hideCancelButton();
        }else{
            updateDialog.setCanDismiss(true);
            updateDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                application.onEvent(600016);
                    dismissUpdateDialog();
                }
            });
        }
        updateDialog.setUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更新之后，消失updateDialog
                application.onEvent(600015);
                performUpdateAction(clientUpdateInfo);
                if(StringUtils.isEqual(clientUpdateInfo.getUpdateMode(),"1")) {
                    activity.exitApp2();
                }
            }
        });
        updateDialog.show();
    }


    private void performUpdateAction(final ClientUpdateInfo clientUpdateInfo) {
        // Update type 1 opens the store page for the url. Other types open the url directly, and
        // only when it is non-null. The dialog is dismissed in every case.
        if (clientUpdateInfo.getUpdateType() == 1) {
            // 跳转应用市场升级
            AppLauncher.getInstance().openStorePage(application,
                    clientUpdateInfo.getUpdateUrl());
        } else {
            if (clientUpdateInfo.getUpdateUrl() != null) {
                // 请求跳转
                UriLauncher.openUri(Uri.parse(clientUpdateInfo
                        .getUpdateUrl()));
            }
        }
        dismissUpdateDialog();
    }

    /**
     * 取消弹出更新对话框
     */
    private void dismissUpdateDialog() {
        if(updateDialog != null) updateDialog.dismiss();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }
}
