/*
 * Loading indicator attached to a content view, with a retry listener for its error state.
 */
package com.dalneno.android.browser.view;

import android.view.View;
import android.view.ViewGroup;

public interface LoadingView {

    void attach(ViewGroup contentView, View.OnClickListener retryListener);

    void showLoading();

    void hideLoading();

    void showError(Exception e);

}
