/*
 * Carries the outcome of one TaskExecution to its tracker: the mark, the method's return value,
 * the ActionException if one was caught, and the extra object given when the task was created.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class TaskResult {

    private ATaskMark mark;
    private ActionException exception;
    private Object extra;
    private Object result;

    public TaskResult(ATaskMark mark) {
        this.mark = mark;
    }

    /**
     * @return the result
     */
    public Object getResult() {
        return this.result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * @return the mark
     */
    public ATaskMark getMark() {
        return this.mark;
    }

    /**
     * Null on success, and also when the call failed with an exception other than ActionException.
     */
    public ActionException getException() {
        return this.exception;
    }

    public void setException(ActionException exception) {
        this.exception = exception;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return this.extra;
    }

}
