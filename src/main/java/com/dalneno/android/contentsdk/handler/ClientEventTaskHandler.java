/*
 * Task result handler for client-side event tracking. Its handleResult body is empty, so a
 * delivered result changes no cache or config, and the TAG constant is not read in the class.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 任务结果处理单元:行为客户端埋点
 */
public class ClientEventTaskHandler extends AbstractTracker {

  private static final String TAG = "c";

  public ClientEventTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {

  }
}
