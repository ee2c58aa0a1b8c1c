/*
 * Connects a local article page to the app. The view registers itself under "JNative", so the
 * page's script can call the annotated methods. Those calls either read the article from the
 * content module's detail cache by its numeric key or post a Message to the hosting activity's
 * dispatchMessage. Native code talks back to the page through callJs. Keys arrive as strings and
 * are parsed as longs, so a key that is not a number throws NumberFormatException in the calling
 * method.
 */
package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.web.base.BaseWebPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web page that renders a transcoded article with the local template; the article is handed to
 * the page's script through callJs, and the script calls back through "JNative" (the methods
 * below), whose calls go on to the host screen's fragments as the messages the detail fragment
 * handles.
 */
public class NativeWeb extends BaseWebPage {

    public NativeWeb(Context context) {
        super(context);
    }

    public NativeWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWebViewCreated(MobWebView webView) {
        super.onWebViewCreated(webView);
        // Only methods marked @JavascriptInterface are reachable from the page under this name.
        webView.addJavascriptInterface(this, "JNative");
    }

    /**
     * Runs a script in the page, e.g. "window.News.render('...')".
     */
    public void callJs(String script) {
        // Nothing runs until the base page has set up its script bridge.
        if (jsBridge != null) {
            jsBridge.executeScript(script);
        }
    }

    /** The page has loaded: the fragment renders the article (message 12). */
    @JavascriptInterface
    public void onReady() {
        dispatch(Message.obtain(null, 12));
    }

    /** The body of the article cached under the detail key. */
    @JavascriptInterface
    public String getContent(String key) {
        ArticleNewsDetail detail = getDetail(key);
        // Answered synchronously from the cache; an article that is not cached gives the script
        // null.
        return detail == null ? null : detail.getContent();
    }

    /** The article is in the page (message 5). */
    @JavascriptInterface
    public void onRendered() {
        dispatch(Message.obtain(null, 5));
    }

    /** The content's height in dp (message 6, in arg2). */
    @JavascriptInterface
    public void onHeightChanged(int height) {
        Message msg = Message.obtain(null, 6);
        // arg2 carries the height and arg1 stays 0.
        msg.arg2 = height;
        dispatch(msg);
    }

    /**
     * Opens the tapped image in the gallery: the article's gallery kept under the image's url
     * (10002), else the article's images at the tapped one (10003).
     */
    @JavascriptInterface
    public void openImage(String key, String url) {
        ArticleNewsDetail detail = getDetail(key);
        Map<String, List<GalleryItem>> gallery = detail == null ? null : detail.getGallery();
        // Example: a url that is a key of the gallery map sends fromClick 10002 with the url under
        // "key". Any other url, or a missing cached article, sends 10003 with the url under
        // "imageUrl".
        boolean inGallery = gallery != null && gallery.containsKey(url);
        Map<String, String> query = new HashMap<>();
        query.put("fromClick", inGallery ? "10002" : "10003");
        query.put(inGallery ? "key" : "imageUrl", url);
        // The article's key becomes the id for the pictures screen, and 0 is passed as the
        // business value.
        IntentNavigator.openPicturesWithMap(Long.parseLong(key), query, 0);
    }

    /** The image the gallery was left on is at top (dp) in the page: the fragment scrolls to it. */
    @JavascriptInterface
    public void scrollToImage(String key, int top) {
        // The message object is a long pair: the article id first, then top.
        dispatch(Message.obtain(null, R.id.msg_news_detail_smooth_to_image, new long[]{Long.parseLong(key), top}));
    }

    /** The page calls from its own thread: the message goes to the host's fragments on the UI thread. */
    private void dispatch(final Message msg) {
        // post moves the dispatch onto the UI thread; the context is cast to AActivity, so this
        // view must sit in such an activity.
        post(new Runnable() {
            @Override
            public void run() {
                ((AActivity) getContext()).dispatchMessage(msg);
            }
        });
    }

    /**
     * The cast assumes that the cached detail under this id is an article.
     */
    private ArticleNewsDetail getDetail(String key) {
        return (ArticleNewsDetail) ((NewsApplication) app).getContentModule().getNewsDetailCache()
                .getDetail(Long.parseLong(key));
    }
}
