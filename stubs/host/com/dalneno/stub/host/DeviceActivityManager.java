// Stand-in for the host's process list (a Robolectric shadow of ActivityManager), for the start and the tests.
package com.dalneno.stub.host;

import android.app.ActivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;

/**
 * On a phone the app's process carries the name its manifest gives it (android:process); Robolectric's default
 * reports the package name instead. This host stand-in reports the manifest's name.
 */
@Implements(ActivityManager.class)
public class DeviceActivityManager extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
        String name = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid() && name != null) {
                process.processName = name;
            }
        }
        return processes;
    }
}
