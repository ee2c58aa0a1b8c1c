/*
 * Holds source ids for a subscription query, copying the array on the way in and on the way out so
 * outside code can't alter the stored ids.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Arrays;

public class GetSubscribeSourceTaskMark extends ATaskMark {
    private long[] sourceIds;

    /**
     * A null array stays null; any other array, even an empty one, is copied.
     */
    public GetSubscribeSourceTaskMark(long[] sourceIds){
        if (sourceIds!=null){
            this.sourceIds = new long[sourceIds.length];
            System.arraycopy(sourceIds,0,this.sourceIds,0,sourceIds.length);
        }
        else
            this.sourceIds = sourceIds;
    }

    /**
     * Each call returns a new copy, or null if the mark was built with null.
     */
    public long[] getSourceIds(){
        if (sourceIds!=null){
            long[] longs = new long[sourceIds.length];
            System.arraycopy(sourceIds,0,longs,0,sourceIds.length);
            return longs;
        }
        return null;
    }

    @Override
    public String toString() {
        return "GetSubscribeSourceTaskMark{" +
                "sourceIds=" + Arrays.toString(sourceIds) +
                '}';
    }
}
