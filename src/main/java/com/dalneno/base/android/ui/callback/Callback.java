/*
 * Single-method callback fired through onTrigger, taking no arguments and returning nothing.
 */
package com.dalneno.base.android.ui.callback;

public interface Callback {

    void onTrigger();

}
