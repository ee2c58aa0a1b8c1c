/*
 * Base for presenters that push state messages to a CommonInfoView held through a weak reference,
 * so a presenter does not keep a discarded view alive. attachView sets the target and detachView
 * clears it. Each of the three posting methods silently does nothing before attach, after detach,
 * or once the view has been collected.
 */
package com.dalneno.android.busybox.presenter.base;

import android.os.Message;

import com.dalneno.base.android.ui.view.CommonInfoView;

import java.lang.ref.WeakReference;

public class CommonInfoPresenter {

    private WeakReference<CommonInfoView> viewRef;

    public void attachView(CommonInfoView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (null != viewRef) {
            viewRef.clear();
        }
    }

    /**
     * Sends a caller-built Message, while showState sends only a what code and postWhat builds a
     * Message and hands it to dispatchMessage instead of sending it.
     */
    protected void postMessage(Message msg) {
        if (null == viewRef) {
            return;
        }
        CommonInfoView view = viewRef.get();
        if (null != view) {
            view.sendMessage(msg);
        }
    }

    protected void showState(int what) {
        if (null == viewRef) {
            return;
        }
        CommonInfoView view = viewRef.get();
        if (null != view) {
            view.sendEmptyMessage(what);
        }
    }

    protected void postWhat(int what) {
        if (null == viewRef) {
            return;
        }
        CommonInfoView view = viewRef.get();
        if (null != view) {
            Message msg = Message.obtain();
            msg.what = what;
            view.dispatchMessage(msg);
        }
    }
}
