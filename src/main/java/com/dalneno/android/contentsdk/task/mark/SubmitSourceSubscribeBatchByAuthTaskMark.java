/*
 * Carries a user id and an array of source ids for a batch subscribe request.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Arrays;

public class SubmitSourceSubscribeBatchByAuthTaskMark extends ATaskMark {

    //媒体id
    private long[] sourceIds;
    //用户uid
    private String userId;

    /**
     * The array is stored by reference, so later changes the caller makes to it also show up
     * through getSourceIds.
     */
    public SubmitSourceSubscribeBatchByAuthTaskMark(String userId, long[] sourceIds) {
        this.sourceIds = sourceIds;
        this.userId = userId;
    }

    public long[] getSourceIds() {
        return sourceIds;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Arrays.toString prints the ids, or "null" when the array is null.
     */
    @Override
    public String toString() {
        return "SubmitSourceSubscribeBatchByAuthTaskMark{" +
                "sourceIds=" + Arrays.toString(sourceIds) +
                ", userId='" + userId + '\'' +
                '}';
    }
}
