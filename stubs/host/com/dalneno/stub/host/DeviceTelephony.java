// Stand-in for the host's phone and SIM (a Robolectric shadow of TelephonyManager), for the start and the tests.
package com.dalneno.stub.host;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The host's simulated phone, with a SIM: it has a device id, a subscriber id and an operator, as the phones the
 * app reads them from do (Robolectric's default phone answers null for each).
 */
@Implements(TelephonyManager.class)
public class DeviceTelephony extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        // Fixed fallback values, the same on every run, where a real phone reports its own SIM and
        // device.
        String name = super.getSimOperatorName();
        return name == null ? "Stand-in Mobile" : name;
    }

    @Implementation
    @Override
    protected String getDeviceId() {
        String id = super.getDeviceId();
        return id == null ? "860000000000001" : id;
    }

    @Implementation
    @Override
    protected String getSubscriberId() {
        String id = super.getSubscriberId();
        return id == null ? "460000000000001" : id;
    }
}
