/*
 * Runs startup on each fresh creation: it picks the ad or the splash fragment and requests the ad
 * for the next launch. On every create and every new intent it also clears the push badge and
 * checks for a chain-push launch. The end-of-ad message then moves on through IntentNavigator, and
 * back presses go first to a ViewPagerFragment in the container.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.dalneno.android.busybox.ui.fragment.LoadingAdvertFragment;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.fragment.FirstLoadingFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;

/**
 * Launcher activity. It hosts the splash screen (FirstLoadingFragment) in main_container, which
 * is then replaced by FirstPickTopicFragment on the first launch or by MainFragment. A later launch
 * with a stored splash ad shows the ad (LoadingAdvertFragment) instead, then MainFragment.
 */
public class SplashActivity extends BaseActivity {

    /** The splash ad's unit at the ad network; no other code names one, so it is chosen here. */
    private static final String SPLASH_AD_PID = "100281";

    // set by HomeFragment once its guide (new channel tutorial) state is known
    private boolean splashDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainFragment.onCreate clears the flag again when the main screen shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            // Example: the first start gets FirstLoadingFragment even when an ad is stored, and a
            // later start with no stored ad gets it too.
            boolean showAd = !app.getNewsStore().isFirstStart() && app.getAdvertStore().getLoadingAd() != null;
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, showAd ? new LoadingAdvertFragment() : new FirstLoadingFragment())
                    .commitAllowingStateLoss();
            // Fetches and saves the splash ad that the next launch shows.
            app.getTaskDispatcher().createFetchSpreadAdvertisingTask(null,
                    app.getTaskMarkFactory().getFetchSpreadAdvertisingTaskMark(SPLASH_AD_PID), SPLASH_AD_PID);
        }
        // Runs on every create, including recreation, unlike the block above.
        app.getPushBusiness().clearBadge();
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new push intent instead of the launch
        // one.
        setIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The splash ad ends (countdown, skip or a click on the ad).
        if (msg.what == R.id.msg_splash_screen_enter_main) {
            IntentNavigator.showMainFragment(this);
        }
    }

    /**
     * A launch from a chain push carries the message bean, whose award dialog is shown.
     */
    private void handlePushIntent(Intent intent) {
        // Only intents with chainPush set to true go on; a missing extra counts as false.
        if (intent == null || !intent.getBooleanExtra("chainPush", false)) {
            return;
        }
        // A missing extra yields null and is skipped. An extra of another type would throw
        // ClassCastException here.
        PushMessageBean bean = (PushMessageBean) intent.getSerializableExtra("chainPushObj");
        if (bean != null) {
            app.getNewsController().showChainAwardDialog(bean);
        }
    }

    /**
     * True while no other activity of the app lies above this one.
     */
    public boolean isOnlySplash() {
        // activities comes from the base class. It must be non-empty before lastElement is called,
        // because lastElement throws on an empty list.
        return !activities.isEmpty() && activities.lastElement() == this;
    }

    public boolean isSplashDone() {
        return splashDone;
    }

    public void setSplashDone(boolean splashDone) {
        this.splashDone = splashDone;
    }

    @Override
    public void onBackPressed() {
        // Back goes first to a ViewPagerFragment in the container; the activity's own handling
        // runs only when that fragment does not consume it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof ViewPagerFragment && ((ViewPagerFragment) fragment).handleBackPressed()) {
            return;
        }
        handleBackPress();
    }
}
