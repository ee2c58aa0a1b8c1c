package com.dalneno.base.android.mob.util;

/**
 * Older name of StringUtils.
 */
public class StringUtil extends StringUtils {
}
