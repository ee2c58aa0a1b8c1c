/*
 * Shows a web page as a LoadableView. createContentView builds a MobWebView, passes it to
 * onWebViewCreated so subclasses can attach clients, and then applies the base WebSettings.
 * loadUrl filters the address through shouldBlock and a scheme check before loading it with the
 * app's HTTP headers. The view's loaded flag is the shared state: prepareLoad clears it, and
 * needLoad reads it to tell the base class a load is due. pauseWebView and resumeWebView forward
 * lifecycle calls to the view.
 */
package com.dalneno.base.android.ui.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.AMobHttpRequestService;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.FileUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.browser.LoadableView;
import com.dalneno.base.android.ui.view.widget.CircleAnimsLoadingView;

import java.io.File;
import java.util.Map;

/**
 * 网页显示页面
 * 
 * @param <A>
 *            application
 */
public class MWebPage<A extends AMApplication> extends LoadableView<A> {
	/**
	 * 显示网页的webview
	 */
	protected MobWebView webView;
	private String url;

	public MWebPage(Context context) {
		super(context);
	}

	public MWebPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * 是否能回退到上一个页面
	 * 
	 * @return
	 */
	public boolean canGoBack() {
		// Any exception here, including a null webView before the content view exists, is caught
		// so the result is false rather than a crash.
		try {
			return webView.canGoBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 回退到上一个页面
	 */
	public void goBack() {
		webView.goBack();
	}

	
	/**
	 * 获取当前url
	 * 
	 * @return
	 */
	public String getUrl() {
		// As with canGoBack, a failure is caught, and the method then returns null.
		try {
			return webView.getUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * url是否禁止加载。 可以重写，但必须考虑到 url=null
	 * 
	 * @param url
	 * @return
	 */
	protected boolean shouldBlock(String url) {
		return StringUtils.isEmpty(url) || url.contains("javascript");
	}

	
	/**
	 * 开始读取页面
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		// Pages can be loaded before the view is shown, because the web view is built on demand
		// through initView.
		if (webView == null)
			initView(getContext());

		try {
			this.url = url;
			// A blocked address loads the bundled 404 page from assets and returns early, so no
			// request headers are sent.
			if (shouldBlock(this.url)) {
				webView.loadUrl("file:///android_asset/web/error/404.htm");
				return;
			} else if (!this.url.startsWith("http://")
					&& !this.url.startsWith("https://")
					&& !this.url.startsWith("file://"))
				this.url = "";
			// Headers come from the shared request service, so web requests carry the same headers
			// as the app's other HTTP calls.
			Map<String, String> header = AMobHttpRequestService
					.getMobHttpHeaders(app, null);
			webView.loadUrl(this.url, header);

		} catch (Exception e) {
			// Errors are only printed, so a failed load leaves the previous page on screen.
			e.printStackTrace();
		}
	}

	
	// ////////////////////////////////////////////////////////////////////////////// view
	// ////////////////////////////////////////////////////////////////////////////////
	/**
	 * 数据加载前的提示view
	 * 
	 * @return
	 */
	protected View getLoadingView() {
		return new CircleAnimsLoadingView(getContext());
	}

	
	@Override
	public void setViewStyle(int style) {
		super.setViewStyle(style);
	}

	
	@Override
	public boolean needLoad() {
		// Returns true until the view's loaded flag is set; prepareLoad resets the flag to false.
		return !webView.isLoaded();
	}

	
	/**
	 * 设置刷新按钮的样式，默认不做处理
	 * 
	 * @param layout
	 */
	protected void setRefreshViewStyle(Button layout) {
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected View createContentView() {
		// The subclass hook runs before the settings below, so if it changes any of these same
		// settings, the values set here replace them.
		webView = new MobWebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.requestFocusFromTouch();
		onWebViewCreated(webView);

		WebSettings s = webView.getSettings();
		s.setSaveFormData(false);
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(false);
		// The path may be null when no storage directory is available; see getWebCachePath.
		s.setAppCachePath(getWebCachePath());
		s.setDomStorageEnabled(true);
		s.setAppCacheEnabled(true);
        // Caps the app cache at 1024*1024 = 1,048,576 bytes.
        s.setAppCacheMaxSize(1024*1024);
        s.setAllowFileAccess(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
		return webView;
	}

	/**
	 * 获取网页缓存的路径。
	 */
	private String getWebCachePath() {
		// Builds storage dir + channel name + "web_cache" and creates it if it is missing. When
		// that path is under internal storage, permissions are opened up to the channel folder.
		// Returns null if the storage dir is null.
		String cache = FileUtils.getStorageDir();
		if (cache != null) {
			cache += File.separator + app.getChannelName() + File.separator + "web_cache";
			File file = new File(cache);
			if (!file.exists())
				file.mkdirs();
			if(FileUtils.isUnderInternalDir(cache))
				FileUtils.setPermissionsUpTo(cache, FileUtils.getInternalDataDir() + File.separator + app.getChannelName());
		}
		return cache;
	}

	
	/**
	 * 新创建webview时，会进入这个方法，可以重写这个方法对webview设置一些参数。
	 * 
	 * @param webView
	 */
	protected void onWebViewCreated(MobWebView webView) {
	}

	
	@Override
	protected void prepareLoad(int task) {
		// Records which task is loading and marks the page not loaded, so needLoad reports true
		// again.
		taskMark.setTaskType(task);
		webView.setLoaded(false);
	}

	
	/**
	 * mobile webview
	 */
	public class MobWebView extends MWebView {
		private boolean loaded;
		private boolean autoScroll = true;
		/**
		 * True only while the vertical scroll offset is 0, and updated on every scroll change.
		 */
		private boolean atTop = true;
		public MobWebView(Context context) {
			super(context);
			
		}

		public boolean isLoaded() {
			return loaded;
		}

		public void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}

		/**
		 * Task results are ignored by this view.
		 */
		@Override
		public void receiveResult(ATaskMark task, ActionException error,
				Object obj) {
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			atTop = t == 0;
 
		}
	}
	
	public void pauseWebView() {
		// onPause and onResume are only called on API 11 (Honeycomb) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onPause();
	}
	
	public void resumeWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onResume();
	}

}
