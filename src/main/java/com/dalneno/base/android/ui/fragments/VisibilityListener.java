/*
 * Single-method callback that carries the new visible state as a boolean.
 */
package com.dalneno.base.android.ui.fragments;

/**
 * Told when the page it belongs to becomes visible to the user or stops being visible.
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
