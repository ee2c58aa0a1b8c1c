/*
 * Base LinearLayout that binds the application singleton to a typed field and gives subclasses two
 * message paths. dispatchMessage passes a Message right away up through every CommonInfoView
 * ancestor and then to a hosting AActivity. The send methods instead queue it on a lazily made
 * Handler that calls onMessage later. onEvent and the onShow, onHide and onLoad hooks are empty
 * for subclasses to fill in.
 */
package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.AActivity;

import java.lang.ref.WeakReference;

public abstract class CommonInfoView<A extends AMApplication> extends LinearLayout {
    
    public static final String TAG = "CommonInfoView";
    
    /**
     * Holds the view only weakly, so a queued message does not keep a detached view alive;
     * messages that arrive after the view is collected are dropped.
     */
    private static class ViewHandler extends Handler {

        private final WeakReference<CommonInfoView> viewRef;

        public ViewHandler(CommonInfoView view) {
            viewRef = new WeakReference<CommonInfoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonInfoView view = viewRef.get();
            if (view != null) {
                view.onMessage(msg);
            }
        }

    }

    /**
     * Stays null in the layout editor, since initApplication returns early there.
     */
    protected A app;

    /** The same application as app, under the name some subclasses use. */
    protected A application;
    
    private ViewHandler messageHandler;

    public CommonInfoView(Context context) {
        super(context);
        initApplication();
    }

    public CommonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initApplication();
    }

    public CommonInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initApplication();
    }
    
    private void initApplication(){
        // In edit mode setup is skipped, leaving app and application null and the orientation at
        // its default.
        if(isInEditMode()){
            return;
        }

        this.setOrientation(LinearLayout.VERTICAL);
        app = (A) AMApplication.getInstance();        
        application = app;

    }

    public void inflateLayout(int layoutId){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated root to this view, so its children join this layout.
        inflater.inflate( layoutId,this );
    }
    
    /**
     * 分发事件到上层的 CommonInfoView 或 Activity
     * @param msg
     */
    public void dispatchMessage( Message msg ){
        ViewParent parent = getParent();
        // Stops at the first parent that is not a View. Each CommonInfoView ancestor gets the
        // message, nearest first, before the activity does.
        while( parent instanceof View ){
            if( parent instanceof CommonInfoView )
                ((CommonInfoView)parent).onMessage( msg );

            parent = parent.getParent();
        }
        
        Context context = getContext();
        // Only a context that is itself an AActivity receives the message; any other context, such
        // as a wrapper, is skipped.
        if( context instanceof AActivity ){
            ((AActivity)context).dispatchMessage(msg);
        }
    }


    /**
     * 处理其他View分发下来的消息，默认什么都不做，由子类实现
     * 
     * @param msg
     */
    public void onMessage(Message msg) {

    }

    /**
     * Same as onMessage, under the name the hosting activities and fragments call.
     */
    public void handleMessage(Message msg) {
        onMessage(msg);
    }
    
    public void sendMessage(Message msg) {
        if (messageHandler == null) {
            // Created on first use, so it binds to the Looper of the thread that makes that first
            // call.
            messageHandler = new ViewHandler(this);
        }
        messageHandler.sendMessage(msg);
    }

    public void sendEmptyMessage(int what) {
        if (messageHandler == null) {
            messageHandler = new ViewHandler(this);
        }
        messageHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        // Cancels any pending message with the same what, so only the newest delay stays.
        // removeMessages also creates the handler when needed, which keeps the next line from
        // hitting null.
        removeMessages(what);
        messageHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        if (messageHandler == null) {
            // Nothing can be pending before the handler exists, so it is only created and the call
            // returns.
            messageHandler = new ViewHandler(this);
            return;
        }
        messageHandler.removeMessages(what);
    }

    /**
     * 默认什么都不做，由子类实现
     * @param event
     */
    public void onEvent( int event ){
        
    }

    /**
     * Same as onEvent, under the name the hosting activities and fragments call.
     */
    public void handleAction(int event) {
        onEvent(event);
    }

    protected void onShow(){
        
    }
    
    protected void onHide(){
        
    }
    
    protected void onLoad(){
        
    }

    
}
