/*
 * AdDataListener that ignores every callback except progress, whose latest value it keeps for
 * getPosition.
 */
package com.dalneno.android.news.ui.task;

public class SimpleAdDataListener implements AdDataListener {
    private int position;

    public int getPosition() {
        return position;
    }

    @Override
    public void onAdLoadFinished() {

    }

    @Override
    public void onProgress(int position) {
        this.position = position;
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onError(Exception e) {

    }
}
