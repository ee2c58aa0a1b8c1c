/*
 * LoadCallback extension adding onProgress with an int progress value.
 */
package com.dalneno.android.browser.loader;

public interface ProgressLoadCallback extends LoadCallback {
    void onProgress(int progress);
}
