/*
 * Task result handler for server-side event tracking. Its handleResult body is empty, so a
 * delivered result changes no cache or config, and the TAG constant is not read in the class.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 任务结果处理单元:行为服务端埋点
 * <p/>
 */
public class ServerEventTaskHandler extends AbstractTracker {

  private static final String TAG = "u";

  public ServerEventTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {

  }
}
