/*
 * Load callback with progress that also hears when ad data finishes loading.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.browser.loader.ProgressLoadCallback;

public interface AdDataListener extends ProgressLoadCallback {


    void onAdLoadFinished();
}
