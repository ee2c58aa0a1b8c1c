/*
 * Finds where a URL redirects by loading it in a JavaScript-enabled WebView, and records the
 * redirect target under the URL's domain through ExpiringKeyStore for thirty minutes. Market URLs
 * and domains with a live entry are skipped. The calling thread blocks until a redirect or timeout
 * callback fires.
 */
package com.dalneno.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.mobileads.BaseWebView;

import java.util.concurrent.CountDownLatch;

public class WebPageLoader {
	public static void fetchPageInWebView(final String url){
		if(AdSystemValue.mContext == null || TextUtils.isEmpty(url))
			return;
		final String domain = DomainUtils.extractDomain(url);
		if(BrowserLauncher.isMarketUrl(url))
			return;
		// 本地有记录就不用去再拉取了
		if (ExpiringKeyStore.hasValidEntry(AdSystemValue.mContext, domain)) {
			return;
		}
        final CountDownLatch latch = new CountDownLatch(1);
        // the WebView is created and loaded on the main thread; this thread waits for the result
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                final WebView view = new BaseWebView(AdSystemValue.mContext);
                view.getSettings().setJavaScriptEnabled(true);
                // On redirect the target is saved and the view destroyed; on timeout nothing is
                // stored, so the next call for this domain loads the page again.
                view.setWebViewClient(new RedirectWebViewClient(view, new RedirectWebViewClient.RedirectCallback() {
                    public void onRedirect(String url) {
                        try {
                            ExpiringKeyStore.saveEntry(AdSystemValue.mContext, domain, url);
                            if (null != view) {
                                view.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onTimeout() {
                        latch.countDown();
                    }
                }, url));
                view.loadUrl(url);
            }
        });

        try {
            // The wait has no time limit of its own and relies on one of the two callbacks;
            // because the WebView work is posted to the main looper, calling this on the main
            // thread would block that thread before the work could run.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		
	}
}
