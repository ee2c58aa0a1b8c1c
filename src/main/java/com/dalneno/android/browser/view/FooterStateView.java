/*
 * Footer for load-more lists: attach it with a retry listener, then switch it between error, empty
 * and content states.
 */
package com.dalneno.android.browser.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 加载更多的尾部状态
 */
public interface FooterStateView {

    void resetState();

    void attach(ViewGroup container, View.OnClickListener onClickListener);

    void showError(Exception e);

    void showEmpty();

    void showContent();

}
