package com.dalneno.android.news;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The simulated phone has no SIM: like a device, it names no operator with "" rather than null. */
@Implements(TelephonyManager.class)
public class DeviceTelephony extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        String name = super.getSimOperatorName();
        return name == null ? "" : name;
    }
}
