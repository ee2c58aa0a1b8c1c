/*
 * Holds the run state of a background task: a status (waiting, doing, over, or error that can
 * continue), a type (default, refresh or next page), the time of its last run and an optional mark
 * it depends on. reinitTaskMark puts status and type back to their defaults and passes the reset
 * on to the dependency. Subclasses can use getCacheTagValue as a key and uniqueString as a
 * per-instance identity.
 */
package com.dalneno.base.android.mob.task.mark;

import java.io.Serializable;

/**
 * 抽象的任务标记
 */

public class ATaskMark implements Serializable {

    /**处理结束**/
    public static final int HANDLE_OVER = 0;
    /**正处理中**/
    public static final int HANDLE_DOING = 1;
    /**有错误，可继续处理**/
    public static final int HANDLE_ERROR = 2;
    /**等待处理**/
    public static final int HANDLE_WAIT = 3;

    /**默认**/
    public static final int TYPE_DEFAULT = 0;
    /**刷新**/
    public static final int TYPE_REFRESH = 1;
    /**下一页**/
    public static final int TYPE_NEXT = 2;

    /**
     * 任务执行状态
     */
    protected int taskStatus = HANDLE_WAIT;

    /**
     * Optional mark this one depends on; it is reset together with this mark in reinitTaskMark.
     */
    private ATaskMark dependTask;

    protected int taskType = TYPE_DEFAULT;

    protected long lastExecuteTime;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Only HANDLE_OVER counts as ended, so a mark in HANDLE_ERROR still reads as not finished and
     * can be loaded again.
     */
    public boolean isLoadEnd(){
        return taskStatus == HANDLE_OVER;
    }

    public ATaskMark getDependTask() {
        return dependTask;
    }

    public void setDependTask(ATaskMark dependMark) {
        this.dependTask = dependMark;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public long getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(long lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
    }

    public void reinitTaskMark() {
        this.taskStatus = HANDLE_WAIT; //恢复
        // The dependency is skipped when it points straight back at this mark, so two marks that
        // depend on each other reset once each instead of recursing without end.
        if(this.dependTask != null && this.dependTask.getDependTask() != this) {
            this.dependTask.reinitTaskMark();
        }
        this.taskType = TYPE_DEFAULT;
    }

    /**
     * Hashes the simple class name, so every instance of the same subclass yields the same value,
     * widened from int to long.
     */
    public long getCacheTagValue() {
        return this.getClass().getSimpleName().hashCode();
    }

    @Override
    public String toString() {
        return "ATaskMark{" +
                "taskStatus=" + taskStatus +
                ", dependTask=" + dependTask+
                ", taskType=" + taskType +
                ", lastExecuteTime=" + lastExecuteTime +
                '}';
    }

    /**
     * Calls Object.toString (class name plus identity hash) because toString is overridden above,
     * giving a string that differs per instance.
     */
    public String uniqueString(){
        return super.toString();
    }

    /**
     * The base mark never counts as a sub-mark of another.
     */
    public boolean isSubTaskMarkOf(ATaskMark taskMark) {
        return false;
    }
}
