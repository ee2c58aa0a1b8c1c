package com.dalneno.ad.common;

import android.os.Build;

/**
 * Android API levels the SDK branches on.
 */
public enum VersionCode {
    BASE(1), DONUT(4), ECLAIR(5), FROYO(8), GINGERBREAD(9), HONEYCOMB(11), ICE_CREAM_SANDWICH(14),
    JELLY_BEAN(16), JELLY_BEAN_MR1(17), KITKAT(19), LOLLIPOP(21), MARSHMALLOW(23), NOUGAT(24),
    CUR_DEVELOPMENT(10000);

    private final int apiLevel;

    VersionCode(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * The highest listed level not above Build.VERSION.SDK_INT, e.g. 22 gives LOLLIPOP.
     */
    public static VersionCode currentApiLevel() {
        VersionCode current = BASE;
        for (VersionCode code : values()) {
            if (code.apiLevel <= Build.VERSION.SDK_INT) {
                current = code;
            }
        }
        return current;
    }

    public boolean isAtLeast(VersionCode other) {
        return apiLevel >= other.apiLevel;
    }
}
