package com.dalneno.base.android.mob;

/**
 * Older name of DebugLog.
 */
public class LogUtil extends DebugLog {
}
