package com.dalneno.ad.common;

/**
 * Orientation an interstitial creative is shown in.
 */
public enum CreativeOrientation {
    PORTRAIT, LANDSCAPE, UNDEFINED
}
