/*
 * Adapts a pull-to-refresh PtrFrameLayout to the RetryableView interface. A pull gesture reaches
 * the registered OnRetryListener, reset ends the refresh, and showRetry starts the refresh
 * animation from code. The constructor installs a PtrHandler whose two callbacks forward to
 * overridable methods of this class. After release drops all references, no other method may be
 * called.
 */
package com.dalneno.android.news.ui.view.browser;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.dalneno.android.browser.support.ScrollHelper;
import com.dalneno.android.browser.view.RetryableView;

public class PtrRefreshView implements RetryableView {

    private PtrFrameLayout ptrLayout;
    private PtrHandler ptrHandler;

    private OnRetryListener refreshListener;

    public PtrRefreshView(PtrFrameLayout ptrLayout){
        this.ptrLayout = ptrLayout;
        // The layout must already sit in a view tree when it is wrapped; otherwise construction
        // fails with a RuntimeException.
        if(this.ptrLayout.getParent() == null) throw new RuntimeException("PtrClassicFrameLayout does not has parent");

        ptrHandler = new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrRefreshView.this.checkCanDoRefresh(frame, content, header);
            }
        };

        this.ptrLayout.setPtrHandler(ptrHandler);

    }

    /**
     * A pull gesture started; subclasses may add to it and call super to reload.
     */
    public void onRefresh() {
        // With no listener set, a pull reaches no load at all.
        if(refreshListener != null){
            refreshListener.onRetry();
        }
    }

    /**
     * Decides whether a pull may start. The handler calls through this method, so a subclass
     * override changes the pull rule; the default delegates to ScrollHelper.canRefresh.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return ScrollHelper.canRefresh(frame, content, header);
    }


    @Override
    public void setOnRetryListener(OnRetryListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void reset() {
        ptrLayout.refreshComplete();

    }

    @Override
    public void showRetry() {
        // The layout has no PtrHandler while autoRefresh(true, 150) starts the animation from
        // code. Restoring the handler afterwards lets later user pulls reach onRefresh again.
        ptrLayout.setPtrHandler(null);
        ptrLayout.autoRefresh(true, 150);
        ptrLayout.setPtrHandler(ptrHandler);
    }

    @Override
    public void release() {
        ptrLayout = null;
        ptrHandler = null;
        refreshListener = null;

    }
}
