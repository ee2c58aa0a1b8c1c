/*
 * Tracker that passes a task's result through to the receiver unchanged.
 */
package com.dalneno.android.busybox.task2;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class DataTaskCallback extends AbstractTracker {

	public DataTaskCallback(AMApplication application, TaskResultReceiver receiver) {
		super(application, receiver);
	}

	@Override
	public void handleResult(TaskResult result) {
		// The raw result is stored as is, with no cast or check.
		resultData = result.getResult();
	}
}
