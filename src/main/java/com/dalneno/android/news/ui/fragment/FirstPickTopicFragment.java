/*
 * Lets the user pick topics from a three-column grid and saves the pick as the new channel order.
 * loadChannels reads the user and other channel lists from the channel list cache, which is keyed
 * by task marks, and asks the news service for any list that is empty. receiveResult rereads the
 * cache and refills the adapter when a request completes. Start hands the reordered lists to
 * handleLocalChannelList, and only when that task reports HANDLE_OVER are likes submitted and the
 * main screen opened. Skip opens the main screen at once.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitUserLikeChannelTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FirstPickTopicAdapter;
import com.dalneno.android.news.ui.base.BaseScreenTrailFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;

/**
 * 选择感兴趣的频道
 */
public class FirstPickTopicFragment extends BaseScreenTrailFragment<NewsApplication> implements FirstPickTopicAdapter.OnTopicClickListener, TaskResultReceiver {
    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null until then.
     */
    @Bind(R.id.topic_list)
    RecyclerView mList;
    FirstPickTopicAdapter adapter;
    @Bind(R.id.start_btn)
    View mStartBtn;
    GridLayoutManager layoutManager;
    private View rootView;
    private RequestLocalOtherChannelListTaskMark otherChannelMark;
    private RequestLocalUserChannelListTaskMark userChannelMark;

    private ArrayList<NewsChannel> otherChannels = new ArrayList<>();
    private ArrayList<NewsChannel> userChannels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_pick, container, false);
        // Must run before loadChannels, which sets the layout manager and adapter on mList.
        ButterKnife.bind(this, rootView);
        loadChannels();
        return rootView;
    }

    private void loadChannels() {

        userChannelMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
        // The cached list may be null or empty here; in that case the request below fills it later
        // through receiveResult.
        userChannels = app.getContentModule().getChannelListCache().getItemList(userChannelMark);
        if (userChannels == null || userChannels.size() == 0) {
            app.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelMark);
        }
        otherChannelMark = app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalOtherChannelListTaskMark();
        otherChannels = app.getContentModule().getChannelListCache().getItemList(otherChannelMark);
        if (otherChannels == null || otherChannels.size() == 0) {
            app.getContentModule().getNewsServiceWrapper().requestLocalOtherChannelList(this, otherChannelMark);
        }
        adapter = new FirstPickTopicAdapter(app);
        // Shows whatever is cached now, possibly nothing; receiveResult calls this again once a
        // requested list arrives.
        refreshAdapterData();
        layoutManager = new GridLayoutManager(getContext(), 3);
        mList.setLayoutManager(layoutManager);
        adapter.setTopicClickListener(this);
        mList.setAdapter(adapter);
    }

    @OnClick(R.id.start_btn)
    void clickStart() {
        ArrayList<NewsChannel> topics = adapter.getSelectedTopics();
        // With nothing selected only a toast is shown, so saveChannelSelection always sees at
        // least one selected topic.
        if (topics == null || topics.size() == 0) {
            ToastUtils.showLongToast(getContext(), R.string.first_pick_toast);
            return;
        }
        // Navigation does not happen here; it waits for the HandleLocalChannelListTaskMark result
        // in receiveResult.
        saveChannelSelection();
        app.onEvent(600013);
    }

    @OnClick(R.id.skip_btn)
    void clickSkip() {
        enterMainScreen();
        app.onEvent(600011);
    }

    private void enterMainScreen() {
        // Guards against a task result that arrives after the activity has gone or is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            if (DebugLog.DEBUG) {
                DebugLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
            }
        } else {
            IntentNavigator.showMainFragment(activity);
        }
    }

    /**
     * Builds the grid as the user channels minus the first one, followed by all other channels.
     * Example: user [A,B,C] and other [D,E] give topics [B,C,D,E].
     */
    private void refreshAdapterData() {
        ArrayList<NewsChannel> topics = new ArrayList<>();
        if (userChannels != null && userChannels.size() > 0) {
            topics.addAll(userChannels);
            // The first user channel is never offered for selection; saveChannelSelection puts it
            // back at the head of the user list.
            topics.remove(0);

        }
        if (otherChannels != null) {
            topics.addAll(otherChannels);
        }
        adapter.setTopics(topics);
    }

    /**
     * 提交用户偏好
     */
    private void submitUserLikes() {
        SubmitUserLikeChannelTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainSubmitUserLikeChannelTaskMark();
        app.getContentModule().getNewsServiceWrapper().submitUserLikeChannel(this, mark, adapter.getSelectedTopics());
    }

    /**
     * 保存频道列表
     */
    private void saveChannelSelection() {
        // The new user list is the first user channel, then the selected topics in selection
        // order, then the unselected user channels. Any force-locked user channel is then moved to
        // just after the first. Example: user [A,B,L,C] with L locked, other [D,E] and selected
        // [D,B]. The loop gives [A,D,B,L,C], and moving L gives [A,L,D,B,C]. The other list
        // becomes [E].
        ArrayList<NewsChannel> selectedChannels = adapter.getSelectedTopics();
        ArrayList<NewsChannel> userSelectedChannelList = new ArrayList<>();
        ArrayList<NewsChannel> otherSelectedChannelList = new ArrayList<>();

        ArrayList<NewsChannel> lockChannelList = new ArrayList<>();

        if (userChannels.size() > 0) {
            userSelectedChannelList.add(userChannels.get(0));
        }
        userSelectedChannelList.addAll(selectedChannels);
        for (int i = 1; i < userChannels.size(); i++) {
            NewsChannel userC = userChannels.get(i);
            // contains relies on NewsChannel equality to skip channels already added through the
            // selection.
            if (!selectedChannels.contains(userC)) {
                userSelectedChannelList.add(userC);
            }
            if (userC.getForceLock() == NewsChannel.FORCE_LOCK) {
                lockChannelList.add(userC);
            }
        }

        // 锁定的频道紧跟在第一个频道之后
        userSelectedChannelList.removeAll(lockChannelList);
        // removeAll also strips a locked channel the user selected, so each locked channel appears
        // once, at index 1 onward.
        userSelectedChannelList.addAll(1, lockChannelList);

        // Selected other channels have moved into the user list, so only the unselected ones stay
        // here, in their old order.
        for (int i = 0; i < otherChannels.size(); i++) {
            NewsChannel otherC = otherChannels.get(i);
            if (!selectedChannels.contains(otherC)) {
                otherSelectedChannelList.add(otherC);
            }
        }
        HandleLocalChannelListTaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainHandleLocalChannelListTaskMark();
        app.getContentModule().getNewsServiceWrapper().handleLocalChannelList(
                this, mark, userSelectedChannelList, otherSelectedChannelList, true);
    }

    public static FirstPickTopicFragment newInstance() {
        return new FirstPickTopicFragment();
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object extra) {
        // Dispatches on the mark's type; only the HANDLE_OVER status is acted on, and any other
        // status is ignored.
        if (mark instanceof RequestLocalOtherChannelListTaskMark) {
            int status = mark.getTaskStatus();
            if (status == ATaskMark.HANDLE_OVER) {
                otherChannels = app.getContentModule().getChannelListCache().getItemList(otherChannelMark);
                refreshAdapterData();
            }
        } else if (mark instanceof RequestLocalUserChannelListTaskMark) {
            int status = mark.getTaskStatus();
            if (status == ATaskMark.HANDLE_OVER) {
                userChannels = app.getContentModule().getChannelListCache().getItemList(userChannelMark);
                refreshAdapterData();
            }
        } else if (mark instanceof HandleLocalChannelListTaskMark) {
            int status = mark.getTaskStatus();
            if (status == ATaskMark.HANDLE_OVER) {
                // Likes are submitted and the main screen opened without waiting for the submit
                // result. That result comes back here but matches no branch.
                submitUserLikes();
                enterMainScreen();
            }
        }
    }

    @Override
    public void onTopicClick(View v, int pos) {
        // Keeps the start button enabled only while at least one topic is selected.
        mStartBtn.setEnabled(adapter.getSelectedTopics().size() > 0);
    }

    @Override
    public String getScreenName() {
        return "choose topic";
    }
}
