/*
 * Base FrameLayout for content loaded through the task system. Subclasses build their content in
 * createContentView, which initView installs as the only child filling the frame. They set up a
 * load in prepareLoad. The app field is taken from AMApplication at construction, and taskMark and
 * viewStyle are state shared with subclasses.
 */
package com.dalneno.base.android.ui.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 可加载内容的view：内容view在第一次需要时由createContentView创建
 */
public abstract class LoadableView<A extends AMApplication> extends FrameLayout {

    protected A app;

    /** Mark of the current load; prepareLoad sets its task type. */
    protected ATaskMark taskMark = new ATaskMark();

    protected int viewStyle;

    public LoadableView(Context context) {
        super(context);
        initApp();
    }

    public LoadableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initApp();
    }

    private void initApp() {
        // In edit mode app stays null.
        if (!isInEditMode()) {
            // The cast is unchecked, so an application of another type fails only where a subclass
            // uses app as A.
            app = (A) AMApplication.getInstance();
        }
    }

    /**
     * 创建并加入内容view，替换已有的子view
     */
    protected void initView(Context context) {
        // Clearing first makes repeated calls replace the content instead of stacking views.
        removeAllViews();
        View contentView = createContentView();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建内容view
     */
    protected abstract View createContentView();

    /**
     * 加载前的准备
     *
     * @param task 任务类型，见ATaskMark.TYPE_*
     */
    protected abstract void prepareLoad(int task);

    /**
     * 内容是否需要（重新）加载
     */
    public boolean needLoad() {
        // The default always asks for a load. Subclasses override it to skip loads that are not
        // needed.
        return true;
    }

    public void setViewStyle(int style) {
        this.viewStyle = style;
    }
}
