/*
 * Base list holder that keeps the item's context, the application singleton, an active flag and an
 * optional click throttle. dispatchMessageUp sends a message to each CommonInfoView up the view
 * tree, then to the hosting AActivity, which passes it to its fragments. Subclasses fill rows
 * through bindData and may react to messages through onMessage.
 */
package com.dalneno.base.android.ui.base;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.message.MessageHandler;
import com.dalneno.base.android.ui.view.ClickThrottle;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 基类holder
 */

public abstract class BaseViewHolder<T extends AMApplication> extends RecyclerView.ViewHolder implements MessageHandler {

    /**relativeActivity**/
    protected Context context;

    protected T app;

    /** The same application as app, under the name some subclasses use. */
    protected T application;

    /**
     * active
     */
    protected boolean active = true;

    /**
     * Optional; when null, isFilterPassed lets every click through.
     */
    protected ClickThrottle filter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Unchecked cast: T must match the application's actual class.
        app = (T)AMApplication.getInstance();
        application = app;
    }


    /**向上通知consumeview，和relativeActivity**/
    protected void dispatchMessageUp(Message msg) {
        // The parent is null while the row is detached; then the loop is skipped and only the
        // activity receives the message.
        ViewParent parent = itemView.getParent();
        // The walk ends at the first parent that is not a View, the window root, so every
        // CommonInfoView ancestor is reached, nearest first.
        while (parent instanceof View) {
            if (parent instanceof CommonInfoView){
                CommonInfoView parentView = (CommonInfoView)parent;
                parentView.onMessage(msg);
            }
            parent = parent.getParent();
        }
        // Only reached when the item's context is the AActivity itself; a wrapped context skips
        // activity dispatch.
        if (context instanceof AActivity){
            AActivity activity = (AActivity) context;
            activity.dispatchMessage(msg);
        }
    }

    /**
     * 设置过滤器
     */
    public void setFilter(ClickThrottle clickThrottle){
        filter = clickThrottle;
    }

    /**
     * 点击过滤器泡过否
     */
    protected boolean isFilterPassed() {
        // Asks the throttle whether this click may go through; without one the click always
        // passes.
        return filter != null ? filter.isClickAllowed() : true;
    }

    /**
     * 填充数据
     */
    public abstract void bindData(Object object);
    /**
     * 预处理事件
     */
    public void onPrepare(){}
    /**
     * 外部消息处理
     */
    @Override
    public void onMessage(Message message) {

    }

    /**
     * 激活
     */
    public void activate(){
        this.active = true;
    }

    public void deactivate(){
        this.active = false;
    }

    /**
     * 设置是否激活
     * @param active   是否激活
     */
    public void setActive(boolean active){
        // The flag is only stored here; subclasses decide what being inactive means.
        this.active = active;
    }

    /**
     * 是否激活
     * @return  激活状态
     */
    public boolean isActive(){
        return this.active;
    }

    /**
     * Empty hook subclasses can override.
     */
    public void onRecycle(){

    }

    public void onRelease(){

    }
}
