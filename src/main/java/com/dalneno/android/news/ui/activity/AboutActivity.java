/*
 * Shows the about screen: the installed version, the update status, and links to the privacy
 * policy, terms of service, the official site and a Weibo profile. onCreate inflates the layout,
 * binds the views and calls initViews, which creates and registers an UpdatePresenter. The
 * presenter answers through the UpdateCallback methods, which either set the update label and
 * hasNewVersion or fill and show updateDialog. The update item calls checkUpdate again only after
 * onTaskReady has set hasNewVersion. Quick repeated taps on the app icon are counted, and the tap
 * after the twentieth toggles the hide-country option in the news store.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.presenter.UpdatePresenter;
import com.dalneno.android.busybox.ui.helper.AppLauncher;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.dialog.UpdateAlertDialog;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.FloatingToast;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

/**
 * 关于我们界面.
 *
 */
public class AboutActivity extends SwipeBackLayoutBase implements UpdatePresenter.UpdateCallback {

    private static final String TAG2 = "AboutActivity";

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.about_app_version)
    TextView currentVersionText;

    @Bind(R.id.about_update_version)
    TextView updateVersionText;

    @Bind(R.id.about_privacy_text)
    TextView privacyText;

    /**
     * Created and registered in initViews and unregistered in onDestroy, so onDestroy relies on
     * initViews having run.
     */
    private UpdatePresenter updateChecker;

    /**
     * Set true by onTaskReady and false by onUpdateFailed, and false until a callback arrives, so
     * tapping update before then does nothing.
     */
    private boolean hasNewVersion;

    private UpdateAlertDialog updateDialog;

    /**
     * Number of taps on the app icon in the current run of quick taps.
     */
    private int tapCount = 0;

    /**
     * Wall-clock millis of the last counted tap; it starts at 0, so the first tap always counts as
     * a new run.
     */
    private long lastTapTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(com.dalneno.android.news.R.layout.activity_about, null);
        setContentView(rootView);

        // Binding has to follow setContentView so the bound views exist; initViews then uses those
        // fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // The update task goes back to the application, which started it.
        updateChecker.unregister(app);
        super.onDestroy();
    }

    private void initViews() {
        // Underlines the privacy text so it reads as a link; setFlags replaces the paint's
        // existing flags rather than adding to them.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        updateChecker = new UpdatePresenter(app, this);

        // The dialog is built before the presenter is registered, so it already exists when
        // onUpdateAvailable fills and shows it.
        updateDialog = new UpdateAlertDialog(this);

        updateChecker.register();

        toolbarTitle.setText(getString(R.string.about_title));

        currentVersionText.setText(getString(R.string.about_app_version, app.getDeviceConfig().getVersion()));
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.about_like_weibo)
    public void enterWeibo() {
        AppLauncher.getInstance().openWeiboProfile(this);
    }

    @OnClick(R.id.about_official)
    public void enterOfficial() {
        // If no app can handle the URL, startActivity throws, and the catch shows the no-browser
        // toast instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsapp.example/"));
            startActivity(intent);
        }catch (Exception e) {
            ToastUtils.showLongToast(this, getString(R.string.no_browser_tips));
        }
    }

    @OnClick(R.id.about_update)
    public void click2update() {
        if (hasNewVersion) {
            updateChecker.checkUpdate();
        }
    }

    @OnClick(R.id.about_privacy_text)
    public void onGotoPrivacyOnBrowser () {
        // Offline, a toast is shown and no page is opened.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLongToast(app, R.string.network_not_available);
            return;
        }

        CloudConfig cloudCfg = app.getContentModule().getCloudConfigCache().getChannelBean();
        // The privacy URL comes only from the cached cloud config, so with nothing cached the tap
        // does nothing and shows no message.
        if (cloudCfg != null) {
            IntentNavigator.openWebPage("", cloudCfg.getPrivacy(), false, 0);
        }
    }

    @OnClick(R.id.about_service_terms)
    public void click2Terms() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLongToast(app, R.string.network_not_available);
            return;
        }

        CloudConfig cloudCfg = app.getContentModule().getCloudConfigCache().getChannelBean();
        String termsUrl = cloudCfg != null ? cloudCfg.getUserService() : null;
        // TextUtils.isEmpty covers both a missing config (null) and an empty URL, and either case
        // falls back to the fixed terms page.
        if (TextUtils.isEmpty(termsUrl)) {
            termsUrl = "http://static.newsapp.example/help/Terms-of-Service.html";
        }

        IntentNavigator.openWebPage("", termsUrl, false, 0);
    }

    @OnClick(R.id.app_icon)
    public void switchCountrySelection() {
        // The 20 check runs before any time test, so once the count reaches 20 the next tap
        // toggles, however long after it comes. For example, taps 1 to 20 build the count and the
        // 21st toggles.
        if(tapCount  == 20) { // 连续点击达到 20 次

            app.getNewsStore().toggleHideCountryButton();

            tapCount = 0;
        }else{// 普通计数
            long cur = System.currentTimeMillis();
            // A gap of more than 2000 ms starts a new run, so the tap that resets the count ends
            // up as count 1.
            if(cur - lastTapTime> 2000){
                tapCount = 0;
            }
            lastTapTime = cur;

            tapCount ++;
            // From the fourth tap of a run on, a floating toast shows the running count, for
            // example 4, 5 and so on up to 20.
            if (tapCount>3){
                FloatingToast.create(app, "" + tapCount, 500.0).show();
            }
        }
    }

    @Override
    public void onTaskReady(ClientUpdateInfo ver) {
        // Shows the new version name in the update label, highlighted, and enables the update item
        // through hasNewVersion.
        String newVersion = ver.getVersionName();
        updateVersionText.setText(getString(R.string.about_new_version, newVersion));
        updateVersionText.setTextColor(getResources().getColor(R.color.about_update_high_light));

        hasNewVersion = true;
    }

    @Override
    public void onUpdateFailed() {
        updateVersionText.setText(getString(R.string.about_update_last));
        updateVersionText.setTextColor(getResources().getColor(R.color.color_main_bottom_tab_text));

        hasNewVersion = false;
    }

    @Override
    public void onUpdateAvailable(ClientUpdateInfo ver) {
        StringBuffer version = new StringBuffer();
        String desc = ver.getUpdateContent();

        // Html.fromHtml turns the HTML release notes into styled text, and appending it then
        // calling toString keeps only the plain characters.
        version.append(Html.fromHtml(desc));

        updateDialog.setContent(version.toString());
        updateDialog.setUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an event, then hands off to the presenter to carry out the update.
                app.onEvent(600015);
                updateChecker.performUpdateAction();
            }
        });
        updateDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an event, then asks the presenter to dismiss.
                app.onEvent(600016);
                updateChecker.dismiss();
            }
        });
        updateDialog.show();
    }

    @Override
    public void onDismissed() {
        updateDialog.dismiss();
    }
}
