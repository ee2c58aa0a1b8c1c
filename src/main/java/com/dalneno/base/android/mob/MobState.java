/*
 * Implementations receive each service request with its start id, and then one exit call.
 */
package com.dalneno.base.android.mob;

import android.content.Intent;

/**
 * A part of MobStateService built from the state xml; it gets every request and the exit.
 */
public interface MobState {

    void handleServiceRequest(Intent intent, int startId);

    void handleServiceExit();
}
