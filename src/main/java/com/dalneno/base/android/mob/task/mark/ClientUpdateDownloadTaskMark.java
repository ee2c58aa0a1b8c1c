package com.dalneno.base.android.mob.task.mark;

/**
 * Mark of the client update check/download task.
 */
public class ClientUpdateDownloadTaskMark extends ATaskMark {
}
