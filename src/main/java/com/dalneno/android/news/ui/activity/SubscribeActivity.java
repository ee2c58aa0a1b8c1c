/*
 * Shows a titled toolbar with a back button above a SubscribeFragment placed in the subscribe
 * container. onCreate binds the views, sets the title and adds the fragment; onDestroy unbinds the
 * views.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.fragment.SubscribeFragment;

/**
 * "My subscriptions": a toolbar over SubscribeFragment (content and media tabs). App messages
 * reach the fragment through AActivity.dispatchMessage.
 */
public class SubscribeActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.me_subscriptions);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier instance, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subscribe_container, new SubscribeFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
