/*
 * Task result handler for click-event tracking. Its handleResult body is empty, so a delivered
 * click result leaves caches and config untouched, and the TAG constant is not read anywhere in
 * the class.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 任务结果处理单元:点击行为数据埋点
 * <p/>
 */
public class ClickEventTaskHandler extends AbstractTracker {

  private static final String TAG = "j";

  public ClickEventTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {

  }
}
