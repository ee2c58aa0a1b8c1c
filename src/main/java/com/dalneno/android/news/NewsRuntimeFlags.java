package com.dalneno.android.news;

import com.dalneno.base.android.mob.util.StubHolder;

/**
 * Process-wide static state that starts as false or zero until assigned.
 */
public class NewsRuntimeFlags extends StubHolder {
    public static boolean ready;
    public static int sequence;
    public static long startTime;
    public static boolean running;
    public static boolean visible;
}
