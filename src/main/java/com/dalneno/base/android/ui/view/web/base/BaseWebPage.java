/*
 * Sets up a web page with a JavaScript bridge and its own clients. onWebViewCreated installs the
 * JsBridge, both as the "JNative" script interface and as the Loadable of the view client, plus a
 * chrome client whose last title getWebTitle returns. createContentView takes the parent's view
 * and replaces several settings. destroyWebView tears the view down, after which webView is null.
 */
package com.dalneno.base.android.ui.view.web.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.view.web.MWebPage;

/**
 * 只加载网页内容
 */
public class BaseWebPage extends MWebPage<AMApplication> {
	protected JsBridge jsBridge;
	protected BaseWebChromeClient chromeClient;

	public BaseWebPage(Context context) {
		super(context);
	}

	public BaseWebPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onWebViewCreated(MobWebView webView) {
		// The bridge keeps a reference to this MobWebView, so scripts it runs go to this page.
		jsBridge = new JsBridge(webView);
		BaseWebViewClient webClient = new BaseWebViewClient(getContext());
		webClient.setLoadable(jsBridge);
		webView.setWebViewClient(webClient);
		webView.addJavascriptInterface(jsBridge, "JNative");
		chromeClient = new BaseWebChromeClient();
		webView.setWebChromeClient(chromeClient);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected View createContentView() {
		// Runs the parent setup first; the settings below then replace its values.
		WebView webView = (WebView) super.createContentView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Replaces the parent's 1 MiB app cache cap with no practical limit.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		// File URLs may not read other files or cross-origin content, while plain file access
		// stays enabled further down.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
        
		// The database and app cache both go to the app's cache directory, replacing the web_cache
		// path the parent set.
		String dbcache = app.getCacheDir().getAbsolutePath();
        webSettings.setDatabaseEnabled(true);
        
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabasePath(dbcache);
        webSettings.setAppCachePath(dbcache);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
		webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);        
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBlockNetworkImage(false);	
        
		return webView;
	}
	
	
	public String getWebTitle(){
		// Returns null before the web view has been created, because the chrome client is only
		// made in onWebViewCreated.
		if(chromeClient == null) return null;
		return chromeClient.getTitle();
	}
	
	/**
	 * 摧毁webview
	 */
	public void destroyWebView(){
		if(webView == null) return;
		// The view is detached from its parent before it is destroyed, and the cache is cleared
		// including files on disk.
		ViewGroup group = (ViewGroup) webView.getParent();
		if(group!=null) group.removeView(webView);
		webView.removeAllViews(); 
		webView.clearCache(true);
		webView.destroy();
		webView=null;
	}

}
