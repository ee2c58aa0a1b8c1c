/*
 * Task result handler for behaviour-data reporting that overrides both handleResult and
 * handleFinished with empty bodies, so neither a delivered result nor task completion changes
 * state here.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 任务结果处理单元:行为数据上报
 * <p/>
 */
public class BehaviorReportTaskHandler extends AbstractTracker {

  public BehaviorReportTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {

  }

  /**
   * Because this override does not call super, AbstractTracker's own handleFinished is not run for
   * this task.
   */
  @Override
  public void handleFinished(TaskResult result) {

  }
}
