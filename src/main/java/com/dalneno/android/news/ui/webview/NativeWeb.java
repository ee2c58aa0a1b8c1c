package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalneno.base.android.ui.view.web.base.BaseWebPage;

/**
 * Web page that renders a transcoded article with the local template; the article is handed to
 * the page's script through callJs.
 */
public class NativeWeb extends BaseWebPage {

    public NativeWeb(Context context) {
        super(context);
    }

    public NativeWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs a script in the page, e.g. "window.News.render('...')".
     */
    public void callJs(String script) {
        if (jsBridge != null) {
            jsBridge.executeScript(script);
        }
    }
}
