package com.dalneno.android.busybox.stat;

import android.content.Context;

/**
 * onPageResume and onPagePause must receive an Activity. SessionTrackerImpl casts the context and
 * throws for anything else.
 */
public interface SessionTracker {

    /**
     * 开始统计会话。<p>
     *
     * @param context 上下文。
     */
    void onSessionStart(Context context);

    /**
     * 页面恢复时调用，以跟踪用户行为。<p>
     *
     * @param context 调用此方法的activity。
     */
    void onPageResume(Context context);

    /**
     * 页面暂停时调用，以跟踪用户行为。<p>
     *
     * @param context 调用此方法的activity。
     */
    void onPagePause(Context context);

    /**
     * 结束统计会话。<p>
     *
     * @param context 上下文。
     */
    void onSessionEnd(Context context);
}
