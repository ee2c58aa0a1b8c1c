// Stand-in for Flurry's install-referrer receiver (no registry serves it): keeps the referrer of
// the INSTALL_REFERRER broadcast it is handed.
package com.flurry.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FlurryInstallReceiver extends BroadcastReceiver {

    private static volatile String installReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                installReferrer = referrer;
            }
        }
    }

    public static String getInstallReferrer() {
        return installReferrer;
    }
}
