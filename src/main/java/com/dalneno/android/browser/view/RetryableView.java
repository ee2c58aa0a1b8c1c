/*
 * View that shows a retry prompt and reports taps through OnRetryListener.
 */
package com.dalneno.android.browser.view;

public interface RetryableView {
    interface OnRetryListener {
        void onRetry();
    }

    void reset();
    void setOnRetryListener(OnRetryListener onRetryListener);
    void showRetry();
    void release();
}
