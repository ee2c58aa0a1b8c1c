/*
 * Base for dialogs that rebuild their content on every show. show sets the view returned by
 * createContentView, lets initContent bind it, shows the dialog and then styles the window through
 * applyWindowStyle, which subclasses extend. The window gets a transparent background, so only the
 * layout's own drawing shows. Its width is widthRatio of the screen width.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs. Each show() builds the content view afresh (subclasses bind their
 * views there and unbind on dismiss), calls initContent and shows it centred without a title.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;
    protected DisplayMetrics displayMetrics;
    // share of the screen width taken by the window
    protected float widthRatio = 0.8f;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        // Window features must be requested before any content view is set, which here only
        // happens in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View createContentView();

    public abstract void initContent();

    @Override
    public void show() {
        // A new view is created on every show, so subclasses must rebind all their state in
        // initContent.
        setContentView(createContentView());
        initContent();
        super.show();
        applyWindowStyle(getWindow());
    }

    protected void applyWindowStyle(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Example: on a screen 1080px wide with the default 0.8, the window is 864px wide; its
        // height follows the content.
        window.setLayout((int) (displayMetrics.widthPixels * widthRatio),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
