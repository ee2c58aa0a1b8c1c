/*
 * Runs the app's launch screen. onCreateView binds the views, reads the first-start flag from the
 * news store and starts a background task. On later starts the task keeps the screen up for at
 * least one second and then opens the main screen. On first start it creates a shortcut, shows the
 * agreement area and calls clickStartUse, which posts a message that makes the
 * CountrySwitchController switch country. The controller's loading, success and failed messages
 * then update the screen through handleMessage, and success clears the first-start flag and opens
 * topic picking.
 */
package com.dalneno.android.news.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.storage.NewsPreferences;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.CountrySwitchController;
import com.dalneno.android.news.store.NewsPrefClient;
import com.dalneno.android.news.task.mark.CreateShortCutTaskMark;
import com.dalneno.android.news.ui.base.BaseScreenTrailFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.ClickThrottle;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class FirstLoadingFragment extends
		BaseScreenTrailFragment<NewsApplication> implements TaskResultReceiver {

	@Bind(R.id.ll_agreement)
	RelativeLayout llAgreement;
	@Bind(R.id.tv_user_agreement)
	TextView tvUserAgreement;
	@Bind(R.id.tv_user_agreement_layout)
	LinearLayout agreement_layout;
	@Bind(R.id.ic_loading_icon)
	ImageView iconLoadingIcon;
	@Bind(R.id.ic_loading_start_arrow)
	ImageView icStartArrow;
	@Bind(R.id.icon_loading_bottom)
	ImageView iconLoadingBottom;
	// 地区加载动画
	@Bind(R.id.relative_loading_progress)
	RelativeLayout relativeLoadingLayout;
	private View rootView;

	/**
	 * Holds the first-start flag: loadState reads it, and enterHomeSite clears it after a
	 * successful country switch.
	 */
	private NewsPrefClient launchStateStore;
	private boolean firstLaunch;
	private CountrySwitchController loadingAnimator;
	private CommonInfoView infoView;
	/**
	 * Created on the first agreement tap and released in onDestroy.
	 */
	private ClickThrottle clickThrottle;

	private long loadingStartDelay = 600L;
	private long loadingMinDuration = 700L;
	private long loadingEndDelay = 500L;
	private long arrowDelay = 600L;
	private long iconDelay = 100L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_loading, container, false);
		ButterKnife.bind(this, rootView);
		initialize();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// On first start, a country saved for update is promoted to current, cleared and synced
		// only when the controller deems it valid. refreshCountry runs whether or not one was
		// promoted.
		if (firstLaunch) {
			NewsPreferences contentPreference = app.getContentModule().getNewsContentSharedPrefManager();
			CountryInfo cacheCountry = contentPreference.getUpdateCountry();
			if (!app.getNewsController().isCountryInvalid(cacheCountry)) {
				contentPreference.saveCurrentCountry(cacheCountry);
				contentPreference.clearUpdateCountry();
				app.getNewsController().syncCountryInfo();
			}
			loadingAnimator.refreshCountry();
		}
	}

	private void initialize() {
		// loadState must run first because the task reads firstLaunch and the click path uses
		// loadingAnimator.
		loadState();
		startLoadingTask();
	}

	private void loadState() {
		launchStateStore = app.getNewsStore();
		firstLaunch = launchStateStore.isFirstStart();
		loadingAnimator = new CountrySwitchController(app);
	}

	@OnClick(R.id.ic_loading_start_arrow)
	void clickStartUse() {
		// Without network the arrow and agreement are shown again so the user can retry.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLongToast(app, R.string.network_not_available);
			showStartArrow();
			return;
		}
		startUseAnimation();
	}

	@OnClick(R.id.tv_user_agreement)
	void clickUserAgreement() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLongToast(app, R.string.network_not_available);
			return;
		}
		if (clickThrottle == null) {
			clickThrottle = new ClickThrottle();
		}
		// 防止快速点击
		if (!clickThrottle.isClickAllowed()) {
			return;
		}
		String url = app.getContentModule().getCloudConfigCache().getChannelBean().getUserService();
		// A null or empty user service address from the cloud config falls back to the built-in
		// terms page.
		IntentNavigator.openWebPage("", TextUtils.isEmpty(url)
				? "http://static.example/appsource/help/drnews/Terms-of-Service.html" : url, false, 0);
	}

	private void startLoadingTask() {
		// This anonymous subclass is handed to loadingAnimator when the loading-start message is
		// handled.
		infoView = new CommonInfoView(getActivity()) {};
		tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		RunAsyncTask task = new RunAsyncTask<Object, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Object[] params) {
				long start = System.currentTimeMillis();
				prepareData();
				// Later starts are padded to at least one second. If prepareData took 300 ms the
				// thread sleeps 700 ms, and taking 1000 ms or more means no sleep. The first start
				// is never padded.
				if (!firstLaunch) {
					long offset = System.currentTimeMillis() - start;
					if (offset < 1000) {
						try {
							Thread.sleep(1000 - offset);
						} catch (Exception e) {
							return false;
						}
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					return;
				}
				// On first start the arrow is hidden and the agreement shown before clickStartUse
				// tries to begin the switch at once. Without network it brings the arrow back
				// instead.
				if (firstLaunch) {
					createShortcut();
					hideBottomIcon();
					iconLoadingIcon.setVisibility(View.VISIBLE);
					icStartArrow.setVisibility(View.INVISIBLE);
					llAgreement.setVisibility(View.VISIBLE);
					clickStartUse();
				} else {
					enterMainActivity();
				}
			}

		};
		task.start();
	}

	private void startUseAnimation() {
		postLoadingStart();
		agreement_layout.setVisibility(View.INVISIBLE);
	}

	private void postLoadingStart() {
		Message message = Message.obtain();
		// The message goes through sendMessage, so the switch itself starts in handleMessage's
		// loading-start case.
		message.what = R.id.msg_news_animation_loading_start;
		sendMessage(message);
	}

	private void createShortcut() {
		CreateShortCutTaskMark mark = app.getNewsTaskPool().createShortCutMark();
		app.getNewsTaskManager().createShortCutTask(this, mark, R.string.app_name, R.mipmap.ic_launcher);
	}

	private void hideBottomIcon() {
		iconLoadingBottom.setVisibility(View.GONE);
	}

	private void enterHomeSite() {
		// The flag is cleared only after a successful switch, so failures leave it set.
		if (firstLaunch) {
			launchStateStore.setFirstStart(false);
		}
		// Navigation is skipped, with only a debug log, when the fragment has no activity or its
		// activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			IntentNavigator.showFirstPickTopic(activity);
		} else {
			if (DebugLog.DEBUG) DebugLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
		}
	}

	private void enterMainActivity() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			IntentNavigator.showMainFragment(activity);
		} else {
			if (DebugLog.DEBUG) DebugLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
		}
	}

	private void showLoading() {
		relativeLoadingLayout.setVisibility(View.VISIBLE);
		icStartArrow.setVisibility(View.GONE);
	}

	private void showStartArrow() {
		// Resets the screen after a failure or missing network by hiding the loading layout and
		// showing the arrow and agreement. Each view changes only if it differs.
		if (relativeLoadingLayout.getVisibility() != View.GONE) {
			relativeLoadingLayout.setVisibility(View.GONE);
		}
		if (icStartArrow.getVisibility() != View.VISIBLE) {
			icStartArrow.setVisibility(View.VISIBLE);
		}
		if (agreement_layout.getVisibility() != View.VISIBLE) {
			agreement_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Unlisted codes are ignored, and the base handler is never called here.
		switch (message.what) {
			case R.id.msg_switch_country_failed:
				if (DebugLog.DEBUG) DebugLog.d("vv", "FAILED");
				showStartArrow();
				ToastUtils.showLongToast(app, R.string.select_region_error_normal);
				break;
			case R.id.msg_switch_country_loading:
				if (DebugLog.DEBUG) DebugLog.e("vv", "LOADING");
				showLoading();
				break;
			case R.id.msg_switch_country_success:
				if (DebugLog.DEBUG) DebugLog.e("vv", "ENTER HOME SITE");
				enterHomeSite();
				break;
			case R.id.msg_news_animation_loading_start:
				// infoView is attached before each switchCountry and detached in onDestroy.
				loadingAnimator.attachView(infoView);
				loadingAnimator.switchCountry();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching and nulling stop the controller from holding this screen's view after
		// destruction.
		if (loadingAnimator != null) {
			loadingAnimator.detachView();
			loadingAnimator = null;
		}
		if (clickThrottle != null) {
			clickThrottle.release();
			clickThrottle = null;
		}
	}

	@Override
	public void receiveResult(ATaskMark mark, ActionException exception,
			Object result) {
	}

	private void prepareData() {
	}
}
