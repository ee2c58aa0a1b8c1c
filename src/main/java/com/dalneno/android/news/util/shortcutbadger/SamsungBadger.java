/*
 * Extends DefaultBadger without overriding applyBadge, so badge updates behave exactly as there;
 * getSupportedLaunchers returns two launcher packages.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Sends DefaultBadger's broadcast; only the launcher list differs.
 */
public class SamsungBadger extends DefaultBadger {

    public SamsungBadger(Context context) {
        super(context);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }
}
