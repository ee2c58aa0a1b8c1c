/*
 * Relays WebView chrome events to the page's host. Progress changes become a message with what=4
 * and arg1 set to the percentage, sent through MWebView.dispatchMessage. Console output is logged
 * when debugging is on, and the latest page title is kept for getTitle.
 */
package com.dalneno.base.android.ui.view.web.base;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.web.MWebChromeClient;
import com.dalneno.base.android.ui.view.web.MWebView;

public class BaseWebChromeClient extends MWebChromeClient {
	private String title;
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(view instanceof MWebView){
			// The message comes from the shared pool; only MWebView instances can dispatch it, so
			// other views get no progress events.
			Message message = Message.obtain();
			message.what = 4;
			message.arg1 = newProgress;
			
			((MWebView) view).dispatchMessage(message);
		}
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

		if(DebugLog.enabled)DebugLog.e("web view Console Message",consoleMessage.message());
		
		// Returning false leaves the default console handling in place.
		return false;

	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
}
