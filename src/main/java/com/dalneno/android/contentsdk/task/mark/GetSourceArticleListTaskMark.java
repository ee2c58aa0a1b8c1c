/*
 * Paged task mark for the article lists of several subscription sources. The id array is copied
 * both when it is set and when it is read, so the mark never shares storage with a caller. A null
 * array stays null on both paths, and toString then prints "null".
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.Arrays;

/**
 * 根据订阅号id查询对应文章列表
 */
public class GetSourceArticleListTaskMark extends APageTaskMark {

    private long[] sourceIds;

    public GetSourceArticleListTaskMark(long[] sourceIds) {
        super();
        setSourceIds(sourceIds);
    }

    /**
     * Copies the array so later changes by the caller do not alter this mark; null stays null.
     */
    public void setSourceIds(long[] sourceIds) {
        if (sourceIds != null) {
            this.sourceIds = new long[sourceIds.length];
            System.arraycopy(sourceIds, 0, this.sourceIds, 0, sourceIds.length);
        } else
            this.sourceIds = null;
    }

    /**
     * Each call returns a fresh copy, so editing the result leaves the stored ids unchanged.
     */
    public long[] getSourceIds() {
        if (sourceIds != null) {
            long[] longs = new long[sourceIds.length];
            System.arraycopy(sourceIds, 0, longs, 0, sourceIds.length);
            return longs;
        }
        return null;
    }

    @Override
    public String toString() {
        return "GetSourceArticleListTaskMark{" +
                "sourceIds=" + Arrays.toString(sourceIds) +
                '}';
    }
}
