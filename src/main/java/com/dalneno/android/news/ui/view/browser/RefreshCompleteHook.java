/*
 * A PtrUIHandlerHook whose run forwards to a RefreshCompleteListener's hideLoading, leaving the
 * listener to decide how refresh completion continues. PtrNewsHeader, for example, answers by
 * resuming the hook. A null listener makes run do nothing.
 */
package com.dalneno.android.news.ui.view.browser;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

/**
 * Description:下拉刷新组件结束回调
 */
public class RefreshCompleteHook extends PtrUIHandlerHook {

    private RefreshCompleteListener listener;

    public RefreshCompleteHook(RefreshCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    public interface RefreshCompleteListener {
        void hideLoading();
    }
}
