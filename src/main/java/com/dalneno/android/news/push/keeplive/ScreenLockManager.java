/*
 * Holds one wake lock and one keyguard lock, each built from the application context on first use
 * and reused afterwards. Calls come in pairs: acquireWakeLock with releaseWakeLock, and
 * disableKeyguard with enableKeyguard. All four methods are synchronized on the instance, so lazy
 * creation and the held checks do not race.
 */
package com.dalneno.android.news.push.keeplive;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Lights the screen and lifts the keyguard while the desktop push window is shown.
 */
public class ScreenLockManager {

    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    public synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "news:push");
        }
        // A lock that is already held is not acquired again, so repeated calls do not restart the
        // timeout.
        if (!wakeLock.isHeld()) {
            // Bounded, in case the release is never reached.
            wakeLock.acquire(10 * 1000L);
        }
    }

    public synchronized void releaseWakeLock(Context context) {
        // Releasing without an earlier acquire, or after the timeout ended, does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public synchronized void disableKeyguard(Context context) {
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = km.newKeyguardLock("news:push");
        }
        keyguardLock.disableKeyguard();
    }

    public synchronized void enableKeyguard(Context context) {
        // Does nothing if disableKeyguard was never called.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }
}
