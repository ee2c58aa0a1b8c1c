/*
 * Base activity that binds each screen to the application singleton. Creation adds the activity to
 * a shared list of live activities, registers a handler with the app and makes the activity the
 * app's current context; resume and pause set and clear that context, then run hooks subclasses
 * override, and destroy undoes the list entry and registration. Messages handled by the handler
 * are fanned out to every attached MBaseFragment or MBaseDialogFragment. exitApp finishes every
 * tracked activity, then calls refreshLongLive(true) and initContent.
 */
package com.dalneno.base.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseHandler;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;
import com.dalneno.base.android.ui.fragments.MBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 应用基础的activity
 */

public abstract class AActivity<A extends AMApplication> extends AppCompatActivity {

    public static final String TAG = "AActivity";

    /**app实体**/
    protected A app;

    private ActivityHandler handler;

    /**
     * Shared by all instances; Vector makes the add in onCreate and the remove in onDestroy
     * synchronized.
     */
    protected static Vector<Activity> activities = new Vector<>();

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        if (DebugLog.enabled){
            DebugLog.e(TAG, "init activity size: " + activities.size());
        }
        // Unchecked cast: A must match the application's actual class, or a ClassCastException
        // appears where app is used as A.
        app = (A)AMApplication.getInstance();
        handler = new ActivityHandler(this);
        AMApplication.getInstance().registerHandler(handler);
        // Set here and again in onResume, because onPause clears it.
        AMApplication.getInstance().setContext(this);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Final so subclasses hook in through afterResume, which runs after the context is set.
     */
    @Override
    protected final void onResume() {
        AMApplication.getInstance().setContext(this);
        super.onResume();
        afterResume();
    }

    @Override
    protected final void onPause() {
        AMApplication.getInstance().setContext((Context) null);
        super.onPause();
        afterPause();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        if (DebugLog.enabled){
            DebugLog.e(TAG, "rest activity size: " + activities.size());
        }
        if (handler != null){
            AMApplication.getInstance().unregisterHandler(handler);
        }
        super.onDestroy();
    }

    /**
     * 各实体的出口
     */
    protected void exitApp() {
        finishAllActivities();

        AMApplication.getInstance().refreshLongLive(true);
        initContent();
    }

    protected void finishAllActivities() {
        // Copies and clears first, so the finish calls, which lead to onDestroy removing from the
        // list, never touch the list being iterated.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            activity.finish();
        }
    }

    /**
     * 发送消息
     **/
    protected void sendMessageDelayed(Message message, long delayTime) {
        // handler is created in onCreate; calling this earlier throws a NullPointerException.
        handler.sendMessageDelayed(message, delayTime);
    }

    protected void sendWhatDelayed(int what, long delayTime){
        // Dropping pending messages first keeps one message per what: calling twice with 500 ms
        // restarts the delay instead of firing twice.
        removeMessagesWhat(what);
        handler.sendEmptyMessageDelayed(what, delayTime);
    }

    protected void removeMessagesWhat(int what) {
        handler.removeMessages(what);
    }

    /**
     * 发放消息至各fragment
     */
    public void dispatchMessage(Message msg) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Nothing is dispatched when no fragment is attached or the manager returns null.
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof MBaseFragment) {
                ((MBaseFragment) fragment).deliverMessage(msg);
            } else if (fragment instanceof MBaseDialogFragment) {
                ((MBaseDialogFragment) fragment).deliverMessage(msg);
            }
        }
    }

    /**
     * 初始化内容
     */
    protected abstract void initContent();

    /**
     * 在onResume之后的执行
     */
    protected void afterResume() {
    }

    /**
     * 在onPause之后的执行
     */
    protected void afterPause() {
    }

    /**
     * Static and holding only a weak reference so pending messages do not keep a destroyed
     * activity alive; messages are dropped once the activity is gone or finishing.
     */
    private static class ActivityHandler extends BaseHandler{

        private final WeakReference<AActivity> activityRef;

        public ActivityHandler(AActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            AActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            if (activity.isFinishing()){
                return;
            }
            int what = msg.what;
            activity.dispatchMessage(msg);
        }
    }
}
