/*
 * Turns page load events into messages for the page's host. Page start sends what=1, and page
 * finish sends what=2 with the page title in obj. Both go through MWebView.dispatchMessage to
 * CommonInfoView ancestors and the activity. Views that are not MWebView get no messages. Link
 * clicks are always loaded in the same view.
 */
package com.dalneno.base.android.ui.view.web.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;

import com.dalneno.base.android.ui.view.web.MWebView;
import com.dalneno.base.android.ui.view.web.MWebViewClient;

public class BaseWebViewClient extends MWebViewClient {

	public BaseWebViewClient(Context context) {
		super(context);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(view instanceof MWebView){
			Message message = Message.obtain();
			message.what = 1;
			((MWebView) view).dispatchMessage(message);
		}
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if(view instanceof MWebView){
			Message message = Message.obtain();
			message.what = 2;
			message.obj = view.getTitle();
			((MWebView) view).dispatchMessage(message);
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		view.loadUrl(url);
		// Returning true after loading the URL here keeps every navigation inside this WebView
		// instead of passing it to the system.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode,description, failingUrl);
	}
	
}
