/*
 * Holds the WebView that page scripts talk to, a loaded flag reported through Loadable, a list of
 * pending receivers, and a Handler. executeScript runs script text in the current page by loading
 * it as a "javascript:" URL. The Handler loads a URL given in a message with what=1.
 */
package com.dalneno.base.android.ui.view.web.base;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.ui.view.web.Loadable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JsBridge implements Loadable{
	private boolean loaded;
	private WebView webView;
	private List<TaskResultReceiver> pendingTasks;
	private MessageHandler handler;

	public JsBridge(WebView webView) {
		loaded = false;
		this.webView = webView;
		pendingTasks = new ArrayList<TaskResultReceiver>();
		// The Handler binds to the Looper of the thread that builds the bridge, so that thread
		// needs a Looper.
		handler = new MessageHandler(this);
	}
	
	@Override
	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * 执行js脚本
	 * @param url
	 */
	public void executeScript(String url){
		if(webView == null) return;
		try {
			// For example, executeScript("init()") loads "javascript:init()".
			webView.loadUrl("javascript:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WebView getWebView() {
		return webView;
	}

	public MessageHandler getHandler() {
		return handler;
	}

	private class MessageHandler extends Handler {
		private final WeakReference<JsBridge> owner;

		public MessageHandler(JsBridge owner) {
			this.owner = new WeakReference<JsBridge>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			JsBridge owner = this.owner.get();
			// Messages are dropped once the referenced bridge has been cleared.
			if (owner == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Requires a non-null obj, whose text is loaded as the URL.
				String url = msg.obj.toString();
				webView.loadUrl(url);
				break;
			}
		}
	}
}
