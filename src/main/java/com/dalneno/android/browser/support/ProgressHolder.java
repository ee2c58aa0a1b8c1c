/*
 * Keeps the last progress value reported by a load and ignores completion and errors, so
 * getProgress returns the final reported value.
 */
package com.dalneno.android.browser.support;

import com.dalneno.android.browser.loader.ProgressLoadCallback;

public class ProgressHolder implements ProgressLoadCallback {

    private int progress;

    public int getProgress() {
        return progress;
    }


    @Override
    public void onProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onError(Exception e) {
    }
}
