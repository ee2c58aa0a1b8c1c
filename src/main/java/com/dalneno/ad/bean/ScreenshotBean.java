package com.dalneno.ad.bean;

/**
 * Large image of a creative (one "screenshots" element). A null object leaves every field empty.
 */
public class ScreenshotBean extends IconBean {
    private static final long serialVersionUID = 1L;
}
