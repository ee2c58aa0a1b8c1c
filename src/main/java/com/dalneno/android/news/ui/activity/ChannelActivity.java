/*
 * Hosts the channel management screen. onCreate binds the layout, attaches a ChannelListLoader to
 * it and passes both to the layout's init. Back presses are forwarded to the layout as a message,
 * and the finish message is broadcast through the app before the activity closes. onDestroy
 * detaches the loader and hides the layout.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.ChannelListLoader;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.channel.ChannelManagerLayout;

public class ChannelActivity extends BaseActivity {

    @Bind(R.id.channel_manage_layout)
    ChannelManagerLayout mChannelManagerLayout;

    private ChannelListLoader channelController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform dialog animation style for this window's animations.
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        channelController = new ChannelListLoader(app);
        // The loader is attached to the layout before init receives it, so both sides are
        // connected when init runs.
        channelController.attachView(mChannelManagerLayout);
        mChannelManagerLayout.init(ChannelActivity.this, channelController);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_channel_manager_finish_activity) {
            // The same message is broadcast through the app before finish is called.
            app.broadcastMessage(msg);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not finish the activity here. The layout
        // gets the message, and the activity closes in dispatchMessage when
        // msg_channel_manager_finish_activity arrives.
        Message msg = Message.obtain();
        msg.what = R.id.msg_channel_manager_on_back_pressed;
        mChannelManagerLayout.onMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is detached from the layout and its reference dropped before the layout is
        // told to hide.
        if (channelController != null) {
            channelController.detachView();
            channelController = null;
        }
        if (mChannelManagerLayout != null) {
            mChannelManagerLayout.onHide();
        }
    }
}
