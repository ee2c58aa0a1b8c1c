/*
 * Base fragment that holds the host activity while attached and records when the page starts. It
 * offers three message paths. sendMessage goes to the host activity. The sendEmpty, delayed and
 * remove methods use a private handler that calls this fragment's handleMessage. broadcastMessage
 * goes through the application to every registered handler. onEnter runs once after
 * onActivityCreated, and again through onPageVisible or onSelected when a host pager selects the
 * page.
 */
package com.dalneno.base.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.AMApplication;

import java.lang.ref.WeakReference;

/**
 * 应用fragment基类：本地消息处理、进入页面回调
 */
public class BaseFragment<A extends AMApplication> extends MBaseFragment<A> {

    /** The same application as app, under the name some subclasses use. */
    protected A application;

    /**
     * Host activity, set in onAttach and cleared in onDetach; hostActivity and context are the same
     * object under other names.
     */
    protected FragmentActivity activity;
    protected FragmentActivity hostActivity;
    protected FragmentActivity context;

    /** 页面开始展示的时间 */
    protected long startTime;

    private final FragmentHandler handler = new FragmentHandler(this);

    public BaseFragment() {
        // application gets app's value at construction and is not updated if app changes
        // afterwards.
        application = app;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host comes from getActivity rather than from casting the context argument. All three
        // fields then point to the same object.
        activity = getActivity();
        hostActivity = activity;
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startTime is set only here, so later onEnter calls through onPageVisible do not reset
        // it.
        startTime = System.currentTimeMillis();
        onEnter();
    }

    @Override
    public void onDestroy() {
        // Pending local messages would otherwise reach a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops holding the activity after detaching. Code running outside
        // the attached window must null-check these fields.
        activity = null;
        hostActivity = null;
        context = null;
    }

    /**
     * 进入页面：视图建好后调用一次，以后每次被选中时再调用
     */
    public void onEnter() {
    }

    /**
     * Called by the host pager when this page is selected.
     */
    public void onPageVisible() {
        onEnter();
    }

    /**
     * Same as onPageVisible, for hosts that call it onSelected.
     */
    public void onSelected() {
        onPageVisible();
    }

    /**
     * 发给宿主activity，由其分发给它的各fragment
     */
    protected void sendMessage(Message msg) {
        dispatchToActivity(msg);
    }

    /**
     * 本地消息：只投递给本fragment的handleMessage
     */
    protected void sendEmptyMessage(int what) {
        // The handler is bound to the looper of the thread that constructed the fragment. Messages
        // arrive there later and never inside this call.
        handler.sendEmptyMessage(what);
    }

    protected void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    protected void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * 广播消息：经application发给所有注册的handler（各activity及其fragment）
     */
    protected void broadcastMessage(Message msg) {
        app.sendMessage(msg);
    }

    /**
     * Static with a weak reference, so queued messages don't keep the fragment alive.
     */
    private static class FragmentHandler extends Handler {

        private final WeakReference<BaseFragment> fragmentRef;

        FragmentHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            // Messages are dropped once the fragment has been collected or detached. isAdded
            // covers the gap before onDestroy clears the queue.
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessage(msg);
            }
        }
    }
}
