/*
 * Custom view for a timed reward task: it shows a countdown until the task can be claimed, then
 * hides the countdown and shakes a clock icon. Events drive it: a start event reads the task from
 * the mission cache and either goes straight to the claimable state or starts the countdown, whose
 * end listener flips canClaim. A click either posts the claim or opens a dialog with the live
 * remaining time. Dismissing the remind dialog restarts the countdown from the task's interval.
 */
package com.dalneno.android.news.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.iwgang.countdownview.CountdownView;


import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.ui.dialog.TaskRemindDialog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 领取定时任务自定义View
 */
public class TimedTaskView extends CommonInfoView<NewsApplication> {

	@Bind(R.id.iv_task_clock)
	ImageView ivTaskClock;
	@Bind(R.id.countdown_view)
	CountdownView countdownView;
	@Bind(R.id.iv_task_award)
	ImageView ivCashingPrize;

	private float pivotX;
	private float pivotY;
	private ObjectAnimator clockAnimator;
	private MissionItem mission;
	private boolean canClaim;

	public TimedTaskView(Context context) {
		this(context, null);
	}

	public TimedTaskView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimedTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.timed_task_view, this);
		ButterKnife.bind(this, this);

		// The pivot sits a quarter across and a third down a 48dp square; at a density of 2.0 that
		// square is 96 px, giving a pivot of 24 px by 32 px.
		pivotX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, app.getResources().getDisplayMetrics()) / 4;
		pivotY = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, app.getResources().getDisplayMetrics()) / 3;

		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				canClaim = true;
				showClaimAnimation();
			}
		});
	}

	@Override
	public void onEvent(int eventId) {
		if (eventId == R.id.msg_timed_task_countdown_start) {
			// The task is reloaded on every start event, so each one picks up the current rest
			// time.
			mission = app.getMissionItemCache().getItem(1000002L);
			// A null mission leaves the view unchanged. showRemindDialog, showCountdownDialog and
			// showClaimAnimation all return early while mission is null.
			if (mission != null) {
				if (mission.getRestSeconds() == 0) {
					canClaim = true;
					showClaimAnimation();
				} else {
					canClaim = false;
					startCountdown(mission.getRestSeconds());
				}
			}
		} else if (eventId == R.id.msg_timed_task_countdown_end) {
			if (countdownView != null) {
				countdownView.stop();
			}
		} else if (eventId == R.id.msg_show_timed_task_dialog) {
			showRemindDialog();
		}
	}

	void showRemindDialog() {
		if (mission == null) {
			return;
		}
		final TaskRemindDialog dialog = new TaskRemindDialog(app.getContext());
		dialog.setMissionItem(mission);
		dialog.setDismissListener(new TaskRemindDialog.DismissListener() {
			@Override
			public void onDismissed() {
				canClaim = false;
				// Restarts from the task's full interval rather than its remaining time, keeping
				// the view unclaimable until that countdown ends.
				startCountdown(mission.getIntervals());


				//重新初始化任务标识
				app.getNewsTaskPool().fetchMissionListMark().reinitTaskMark();

			}
		});
		dialog.show();
	}

	void showCountdownDialog() {

		if (mission == null) {
			return;
		}

		final TaskRemindDialog dialog = new TaskRemindDialog(app.getContext());
		dialog.setMissionItem(mission);

		dialog.setGrayAward(true);
		dialog.setAwardText(formatCountdown());

		// The interval listener refreshes the dialog text once per 1000 ms tick while the dialog
		// is open; it is removed on dismiss so later ticks no longer update a closed dialog.
		countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
			@Override
			public void onInterval(CountdownView cv, long remainTime) {
				dialog.showAwardText(formatCountdown());
			}
		});

		dialog.setDismissListener(new TaskRemindDialog.DismissListener() {
			@Override
			public void onDismissed() {
				countdownView.removeIntervalListener();
			}
		});
		dialog.show();
	}

	/**
	 * 点击事件，按状态区分时候可以领取
	 *
	 */
	@OnClick(R.id.ly_task_time_frame)
	void click() {
		app.onEvent(100020);
		if (canClaim) {
			// canClaim becomes true only through a start event with zero rest seconds or through
			// the countdown ending, so a claim is posted only once the wait is over.
			MissionTaskMark mark = app.getNewsTaskPool().missionMark(mission);
			app.getNewsTaskManager().postMissionItem(null, mark, mission);
		} else {
			showCountdownDialog();
		}
	}

	private String formatCountdown() {
		if (countdownView != null) {
			return padTwoDigits(countdownView.getHour())
					+ ":" + padTwoDigits(countdownView.getMinute())
					+ ":" + padTwoDigits(countdownView.getSecond());
		}
		return "00:00:00";
	}

	private String padTwoDigits(int num) {
		// Pads single digits, e.g. 5 becomes "05" while 12 stays "12"; formatCountdown then yields
		// text such as 01:05:09.
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/**
	 * 显示领取动画
	 */
	private void showClaimAnimation() {
		if (mission == null) {
			return;
		}

		countdownView.setVisibility(GONE);
		ivCashingPrize.setVisibility(VISIBLE);

		// Rotation keyframes in degrees swing the clock left, right, left and back upright within
		// each 1500 ms cycle, repeated until startCountdown cancels it.
		clockAnimator = ObjectAnimator.ofFloat(
				ivTaskClock, "rotation", 0f, -10f, 15f, -5f, 0f);

		ivTaskClock.setPivotX(pivotX);
		ivTaskClock.setPivotY(pivotY);
		clockAnimator.setRepeatCount(ValueAnimator.INFINITE);
		clockAnimator.setDuration(1500);
		clockAnimator.start();
	}

	/**
	 * 开始倒计时，停止领取动画
	 */
	private void startCountdown(long restTime) {

		//清除动画
		ivTaskClock.clearAnimation();
		ivCashingPrize.setVisibility(GONE);

		//开始倒计时
		countdownView.setVisibility(VISIBLE);
		countdownView.start(restTime);

		//关闭摇动动画
		if (clockAnimator != null) {
			clockAnimator.cancel();
			clockAnimator.end();
		}

	}
}
