/*
 * Builds numeric keys by joining a channel, the mark's uniqueString and a length or suffix, then
 * taking the String hashCode.
 */
package com.dalneno.android.contentsdk.util;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 工具类，用来计算某种Mark情况下的Key
 */
public final class MarkHasher {

    /**
     * The int hash is widened to long. For example, channel 7, uniqueString "abc" and len 20 hash
     * the text "7abc20".
     */
    public static long computeHash(ATaskMark mark, long channel, int len) {
        return new StringBuffer().append(String.valueOf(channel)).append(mark.uniqueString())
                .append(String.valueOf(len)).toString().hashCode();
    }

    public static long computeHash(ATaskMark mark, long channel, String suffix) {
        return new StringBuffer().append(String.valueOf(channel)).append(mark.uniqueString()).append(suffix).toString()
                .hashCode();
    }

}
