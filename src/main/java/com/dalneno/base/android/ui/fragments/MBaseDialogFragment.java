/*
 * Dialog base that takes the application instance when constructed and receives messages that the
 * host activity passes to deliverMessage, running handleMessage only while attached.
 * sendEmptyMessage sends the other way, through the application. Unlike MBaseFragment, it does not
 * pass messages on to child fragments.
 */
package com.dalneno.base.android.ui.fragments;

import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.dalneno.base.android.mob.AMApplication;

/**
 * 基础对话框fragment：接收宿主AActivity分发的消息
 */
public class MBaseDialogFragment<A extends AMApplication> extends DialogFragment {

    /**app实体**/
    protected A app;

    /** The same application as app, under the name some subclasses use. */
    protected A application;

    public MBaseDialogFragment() {
        // Unchecked cast: A must match the application's real class.
        app = (A) AMApplication.getInstance();
        application = app;
    }

    /**
     * Entry used by AActivity.dispatchMessage. Messages that arrive while the dialog is not
     * attached are dropped.
     */
    public void deliverMessage(Message msg) {
        if (isAdded()) {
            handleMessage(msg);
        }
    }

    /**
     * 消息处理，子类覆写
     */
    public void handleMessage(Message msg) {
    }

    /**
     * 经application广播消息
     */
    protected void sendEmptyMessage(int what) {
        // Goes through app, the same instance the constructor stored in both fields.
        app.sendEmptyMessage(what);
    }
}
