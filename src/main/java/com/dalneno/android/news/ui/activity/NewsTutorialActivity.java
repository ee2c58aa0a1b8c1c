/*
 * Shows one overlay hint chosen by the "tutorial_mark" intent extra, and closes itself on a tap, a
 * back press or a timed message. onCreate reads the mark and makes the matching TextView visible,
 * creating a presenter only for the two new-channel marks. afterResume schedules the close
 * message, and dispatchMessage sends it down the same path as a tap. Each of these exits ends in
 * finish, which adds a fade, and onDestroy detaches whichever presenter was created. A mark
 * matching no case shows nothing, schedules nothing and ignores taps, so only back closes it.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.ChannelTutorialPresenter;
import com.dalneno.android.news.onboarding.VideoChannelTutorial;
import com.dalneno.android.news.ui.base.BaseActivity;

/**
 * 引导页
 */

public class NewsTutorialActivity extends BaseActivity {

    private static final String TAG = "NewsTutorialActivity";
    @Bind(R.id.add_channel_tutorial) TextView addChannelTutorial;
    @Bind(R.id.new_channel_tutorial) TextView newChannelTutorial;
    @Bind(R.id.new_video_channel_tutorial) TextView newVideoChannelTutorial;
    @Bind(R.id.share_tutorial) TextView mShareTutorial;


    /**
     * Set only when the mark is the home new-channel one and null otherwise, hence the null check
     * in every method that uses it.
     */
    private ChannelTutorialPresenter homeChannelTutorial;
    /**
     * Same rule as homeChannelTutorial, but for the video new-channel mark.
     */
    private VideoChannelTutorial videoChannelTutorial;
    /**
     * Never null after readTutorialMark. A missing extra is replaced by a value that matches no case,
     * so the String switches never get null.
     */
    private String tutorialMark;//进入的引导页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.TutorialLayoutAnimationStyle);
        setContentView(R.layout.activity_tutorial);
        // Views are bound only after setContentView, and showTutorialForMark below uses them.
        ButterKnife.bind(this);


        // readTutorialMark must run before showTutorialForMark. That method switches on tutorialMark, and
        // a switch on a null String throws NullPointerException.
        readTutorialMark();
        showTutorialForMark();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only super runs: the mark is not read again, and getIntent keeps returning the first
        // intent because setIntent is not called.
        super.onNewIntent(intent);
    }

    private void readTutorialMark() {
        tutorialMark = getIntent().getStringExtra("tutorial_mark");
        if (tutorialMark == null) {
            tutorialMark = "";
        }
    }

    @Override
    protected void initContent() {
    }

    private void showTutorialForMark() {
        switch (tutorialMark) {
            case "tu_tab_home_new_channel_mark":
                newChannelTutorial.setVisibility(View.VISIBLE);
                homeChannelTutorial = new ChannelTutorialPresenter(app, this, newChannelTutorial);
                homeChannelTutorial.showTutorial();
                break;
            case "tu_tab_video_new_channel_mark":
                newVideoChannelTutorial.setVisibility(View.VISIBLE);
                videoChannelTutorial = new VideoChannelTutorial(app, this, newVideoChannelTutorial);
                videoChannelTutorial.showNewVideoTutorial();
                break;
            case "tu_tab_home_add_channel_mark":
                addChannelTutorial.setVisibility(View.VISIBLE);
                break;

            case "tu_tab_detail_share_channel_mark":
                mShareTutorial.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void afterResume() {
        super.afterResume();

        // Example: the share mark closes after a delay of 3000 and the other three after 5000.
        // Each resume queues another message, but dispatchMessage ignores any that arrive once the
        // activity is finishing.
        switch (tutorialMark) {
            case "tu_tab_home_new_channel_mark":
            case "tu_tab_home_add_channel_mark":
            case "tu_tab_video_new_channel_mark":
                sendWhatDelayed(R.id.msg_news_close_home_tab_tutorial, 5000);
                break;
            case "tu_tab_detail_share_channel_mark":
                sendWhatDelayed(R.id.msg_news_close_home_tab_tutorial, 3000);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeChannelTutorial != null) {
            homeChannelTutorial.detachView();
        }
        if (videoChannelTutorial != null) {
            videoChannelTutorial.detachView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default exit transition on every
        // close path.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back only pauses the presenter; unlike a tap, it does not mark the channels read.
        switch (tutorialMark) {
            case "tu_tab_home_new_channel_mark":
                if (homeChannelTutorial != null) {
                    homeChannelTutorial.onPause();
                }
                break;
            case "tu_tab_video_new_channel_mark":
                if (videoChannelTutorial != null) {
                    videoChannelTutorial.onPause();
                }
                break;
        }
        finish();
    }

    @OnClick(R.id.tutorial_layout) public void onTutorialLayoutClick() {
        switch (tutorialMark) {
            case "tu_tab_home_new_channel_mark":
                if (homeChannelTutorial != null) {
                    // Runs before finish for both a tap and the timed close, so either path marks
                    // the channels read.
                    homeChannelTutorial.markChannelsRead();
                }
                finish();
                break;
            case "tu_tab_home_add_channel_mark":
                finish();
                break;
            case "tu_tab_video_new_channel_mark":
                if (videoChannelTutorial != null) {
                    videoChannelTutorial.markVideoChannelsRead();
                }
                finish();
                break;

            case "tu_tab_detail_share_channel_mark":
                finish();
                break;
        }

    }


    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        switch (msg.what) {
            case R.id.msg_news_close_home_tab_tutorial:
                // The timer can fire after a tap or back has already finished the activity; this
                // check keeps it from marking and finishing a second time.
                if (!isFinishing()) {
                    onTutorialLayoutClick();
                }
                break;
        }
    }

    @OnClick(R.id.new_channel_tutorial) void onHomeNewChannelClick() {
        // The view is visible only for the home mark, but the check still covers a click that
        // arrives when no presenter exists.
        if (homeChannelTutorial!=null){
            homeChannelTutorial.acceptNewChannel();
        }
    }

    @OnClick(R.id.new_video_channel_tutorial) void onVideoNewChannelClick() {
        if (videoChannelTutorial!=null){
            videoChannelTutorial.confirmVideoChannel();
        }
    }

}
