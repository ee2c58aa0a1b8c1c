/*
 * Watches a WebView's page loads and reports market URLs it is asked to load.
 * shouldOverrideUrlLoading records the first and latest URLs and calls RedirectCallback.onRedirect
 * for market links. The other overrides only log and defer to WebViewClient. The three-argument
 * constructor also schedules a timeout that calls onTimeout and destroys the WebView.
 */
package com.dalneno.ad.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalneno.ad.log.Logger;

public class RedirectWebViewClient extends WebViewClient {
	
	public static interface RedirectCallback {
		public void onTimeout();

		public void onRedirect(String url);
	}

	private String lastUrl = "";
	private String initialUrl = "";
	private RedirectCallback listener;
	/**
	 * Handler() binds to the constructing thread's looper. The client must therefore be built on a
	 * thread with a looper, such as the main thread, or construction throws, and onTimeout runs on
	 * that thread.
	 */
	private Handler timeoutHandler = new Handler();
	private final long timeoutMs = 15 * 1000;

	/**
	 * Nothing in this class removes the posted runnable, so onTimeout and destroy run 15 seconds
	 * after construction even when onRedirect has already been called.
	 */
	public RedirectWebViewClient(final WebView webView,RedirectCallback listener, String v) {
		this.listener = listener;
		// Give up after the timeout and release the WebView
		timeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (RedirectWebViewClient.this.listener != null) {
					RedirectWebViewClient.this.listener.onTimeout();
				}
				if (webView != null) {
					webView.destroy();
				}
			}
		}, timeoutMs);
	}

	/**
	 * This constructor schedules no timeout, so the caller alone decides when the WebView is
	 * destroyed.
	 */
	public RedirectWebViewClient(RedirectCallback listener, String v) {
		this.listener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("MarketRedirectWebViewClient", "onPageStarted:" + url);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		Logger.log("MarketRedirectWebViewClient", "isReload:"
				+ isReload + "=doUpdateVisitedHistory:" + url);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		Logger.log("MarketRedirectWebViewClient", "onFormResubmission:Message");
		super.onFormResubmission(view, dontResend, resend);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.log("MarketRedirectWebViewClient", "onLoadResource:" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		Logger.log("MarketRedirectWebViewClient", "onReceivedHttpAuthRequest:host:" + host
				+ "realm:" + realm);
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.log("MarketRedirectWebViewClient", "onReceivedSslError:");
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		Logger.log("MarketRedirectWebViewClient", "onScaleChanged:");
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		Logger.log("MarketRedirectWebViewClient", "shouldOverrideKeyEvent:");
		return super.shouldOverrideKeyEvent(view, event);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.log("MarketRedirectWebViewClient", "onPageFinished:" + url);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.log("MarketRedirectWebViewClient", "onReceivedError："
				+ "errorCode:" + errorCode + ":failingUrl:" + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log("MarketRedirectWebViewClient", "shouldOverrideUrlLoading:" + url);
		// initialUrl keeps the first URL this client was asked to load and lastUrl the most
		// recent. For example, loads of A, then B, then a market link leave initialUrl A and
		// lastUrl the market link.
		if(TextUtils.isEmpty(initialUrl))
			initialUrl = url;
		lastUrl = url;
		// For a market link the listener gets the URL first. The default handling then returns
		// false, so the WebView still tries to load it itself.
		if (BrowserLauncher.isMarketUrl(url)) {
			if (listener != null) {
				listener.onRedirect(lastUrl);
			}
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			// Other URLs are only logged, tagged by the hit test type; both branches return the
			// default result.
			WebView.HitTestResult result = view.getHitTestResult();
			// hit test type 0 (unknown): the load is treated as a redirect
			if (result != null && result.getType() == 0) {
				Logger.log("MarketRedirectWebViewClient", "302+url:" + url);
			} else {
				Logger.log("MarketRedirectWebViewClient", "url:" + url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
