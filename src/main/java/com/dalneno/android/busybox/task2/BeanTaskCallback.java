/*
 * Tracker for update-info tasks that hands the result to the app's ad list and keeps it for the
 * receiver.
 */
package com.dalneno.android.busybox.task2;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class BeanTaskCallback extends AbstractTracker {

	public BeanTaskCallback(AMApplication application, TaskResultReceiver receiver) {
		super(application, receiver);
	}

	@Override
	public void handleResult(TaskResult result) {
		// Any result that is not a ClientUpdateInfo throws ClassCastException; a null result is
		// passed on as null.
		ClientUpdateInfo info = (ClientUpdateInfo) result.getResult();
		((BusyBoxApplication) application).getAdList().setInfo(info);
		resultData = info;
	}
}
