/*
 * Holds process-wide mutable static fields that any code in the app reads and writes directly.
 * Nothing here initialises, guards or synchronises them, so each starts at its Java default (false
 * or 0) when the process starts.
 */
package com.dalneno.android.news;

import com.dalneno.base.android.mob.util.StubHolder;

public class NewsRuntimeFlags extends StubHolder {
    public static boolean ready;
    public static int sequence;
    public static long startTime;
    public static boolean running;
    public static boolean visible;
    /** A finished share whose mission dialog waits for the next resumed activity. */
    public static boolean hasPendingAction;
    public static long pendingAction;
    public static boolean hasPendingCheck;
    public static boolean pushSettingDialogShown;
    public static boolean needRefresh;
    public static int transparentTopHeight;
    public static int tabBarHeight;
}
