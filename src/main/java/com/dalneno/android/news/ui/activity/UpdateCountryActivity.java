/*
 * Shows the country list and runs the country switch when a new country is chosen. onCreate fills
 * CountryAdapter, passing it the saved current country, and fetches the list from the server only
 * when the adapter is empty. receiveResult hides the spinner and refreshes the adapter whatever
 * the outcome. Country changes arrive as messages in dispatchMessage. It creates a
 * CountrySwitchController on first use, then reacts to that controller's loading, success and
 * failure messages. onDestroy detaches the controller before unbinding the views.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.CountrySwitchController;
import com.dalneno.android.news.ui.adapter.CountryAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Country / region list. A confirmed pick (CountryAdapter saves it and sends
 * msg_news_user_country_changed) runs the country switch; on success the app restarts on a fresh
 * main screen with the channels of the new country.
 */
public class UpdateCountryActivity extends SwipeBackLayoutBase implements TaskResultReceiver {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.update_country_loading)
    ProgressBar loadingView;

    private CountryAdapter adapter;
    private CountrySwitchController switchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_country);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.me_country);

        // The saved current country is passed in so the adapter can mark it in the list.
        adapter = new CountryAdapter(app, app.getContentModule().getNewsContentSharedPrefManager().getCurrentCountry());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // refresh runs before the count check, so an already available list skips the network
        // request. An empty adapter shows the spinner and starts the request with this activity as
        // receiver.
        adapter.refresh();
        if (adapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            ATaskMark mark = app.getContentModule().getNewsTaskMarkPool().obtainGetCountryListTaskMark();
            app.getContentModule().getNewsServiceWrapper().getCountryList(this, mark);
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        // A null loadingView means onDestroy already unbound the views, so a late result is
        // dropped.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The adapter is refreshed on failure too, so any stored list is still shown; only a
        // status other than HANDLE_OVER gives the network error toast.
        adapter.refresh();
        if (mark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            ToastUtils.showLongToast(app, R.string.network_error);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base class handles each message first; the branches below only add this screen's
        // reactions.
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_news_user_country_changed) {
            loadingView.setVisibility(View.VISIBLE);
            // The controller is created and attached once, then reused for later changes while
            // this screen lives.
            if (switchController == null) {
                switchController = new CountrySwitchController(app);
                // the controller reports through this view to dispatchMessage
                switchController.attachView(new CommonInfoView(this) {});
            }
            switchController.switchCountry();
        } else if (msg.what == R.id.msg_switch_country_loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (msg.what == R.id.msg_switch_country_success) {
            loadingView.setVisibility(View.GONE);
            // restart on a fresh main screen that loads the channels of the new country
            finishAllActivities();
            IntentNavigator.openSplash();
        } else if (msg.what == R.id.msg_switch_country_failed) {
            loadingView.setVisibility(View.GONE);
            ToastUtils.showLongToast(app, R.string.select_region_error_normal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (switchController != null) {
            // Detaching before the views are unbound ends the controller's link to this screen;
            // nulling the field prevents a second detach.
            switchController.detachView();
            switchController = null;
        }
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
