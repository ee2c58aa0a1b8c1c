package com.dalneno.android.news.ui.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时定时回调
 */
public abstract class CountdownTicker {

	/**
	 * Total countdown duration in millis.
	 */
	private final long millisInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	private final long countDownInterval;

	private long targetElapsedTime;

	private boolean cancelled = false;

	private boolean paused = false;

	/**
	 * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
	 *                          until the countdown is done and {@link #onFinish()} is called.
	 * @param countDownInterval The interval along the way to receive
	 *                          {@link #onTick(long)} callbacks.
	 */
	public CountdownTicker(long millisInFuture, long countDownInterval) {
		// Intervals over 1000 ms get 15 ms added to the duration. For example, 60000 ms with a
		// 2000 ms interval runs for 60015 ms.
		this.millisInFuture = countDownInterval > 1000 ? millisInFuture + 15 : millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public synchronized final void cancel() {
		cancelled = true;
		// Removes the pending tick. The flag also makes a tick already queued return without
		// calling back.
		tickHandler.removeMessages(MSG);
	}

	/**
	 * Start the countdown.
	 */
	public synchronized final void start() {
		startDelayed(millisInFuture);
	}

	private synchronized CountdownTicker startDelayed(long delay) {
		cancelled = false;

		// A zero or negative duration calls onFinish synchronously, with no onTick.
		if (delay <= 0) {
			onFinish();
			return this;
		} else {
			targetElapsedTime = SystemClock.elapsedRealtime() + delay;
		}

		// The first tick is sent at once, so onTick fires immediately with about the full
		// duration.
		tickHandler.sendMessage(tickHandler.obtainMessage(MSG));

		return this;
	}

	/**
	 * Callback fired on regular interval.
	 *
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	private static final int MSG = 1;

	// handles counting down
	private Handler tickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Shares the lock with start and cancel, so a tick cannot interleave with a state
			// change made under that lock.
			synchronized (CountdownTicker.this) {
				if (cancelled || paused) {
					return;
				}
				final long millisLeft = targetElapsedTime - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else {

					long startMillis = SystemClock.elapsedRealtime();

					onTick(millisLeft);

					// time spent in onTick is subtracted from the next delay
					long delay = startMillis + countDownInterval - SystemClock.elapsedRealtime();

					while (delay < 0) delay += countDownInterval;

					delay = Math.max(0, Math.min(delay, targetElapsedTime - SystemClock.elapsedRealtime()));

					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};
}
