// Stand-in for the host's phone settings (a Robolectric shadow of Settings.Secure), for the start and the tests.
package com.dalneno.stub.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** The host's simulated phone has an ANDROID_ID, as every phone does (Robolectric's default answers null). */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        // The same fixed ANDROID_ID on every run, where each real phone has its own value.
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "5a1d3f0e9c7b2468" : value;
    }
}
