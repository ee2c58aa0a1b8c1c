/*
 * Full-screen activity that loads an ad click URL in a hidden WebView behind a spinning loading
 * screen and closes once the click resolves. openUrl starts it with the URL and a timeout in
 * intent extras. When RedirectWebViewClient reports a redirect, the target is cached in
 * ExpiringKeyStore under the start URL's domain and opened through BrowserLauncher.openInMarket.
 * If the activity is still open when the timeout fires, the original URL goes to
 * openInChromeOrMarket instead. onDestroy cancels the pending timeout and destroys the WebView.
 */
package com.dalneno.ad.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.ad.log.Logger;
import com.dalneno.ad.mobileads.BaseWebView;
import com.dalneno.ad.mobileads.WebViewLifecycle;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.DensityUtils;
import com.dalneno.ad.utils.DomainUtils;
import com.dalneno.ad.utils.ExpiringKeyStore;
import com.dalneno.ad.utils.RedirectWebViewClient;

public class DalnenoBrowser extends Activity {
    /**
     * Posts the timeout fallback; onDestroy clears and nulls it.
     */
    private Handler handler = new Handler();
    /**
     * Default wait in milliseconds, replaced in onCreate by the CLICK_TIME_OUT extra.
     */
    private int timeoutMillis = 20000;
    private WebView webView;

    /**
     * NEW_TASK lets this start from a context that is not an activity. URL and CLICK_TIME_OUT are
     * the keys onCreate reads back.
     */
    public static void openUrl(Context paramContext, String url, int timeout) {
        Logger.info("Opening url in MoPubBrowser: " + url);
        Intent intentMoPubBrowser = new Intent(paramContext, com.dalneno.ad.common.DalnenoBrowser.class);
        intentMoPubBrowser.putExtra("URL", url);
        intentMoPubBrowser.putExtra("CLICK_TIME_OUT", timeout);
        intentMoPubBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        paramContext.startActivity(intentMoPubBrowser);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // RESULT_OK is set before anything else, so a caller waiting for a result sees success
        // however the activity ends.
        setResult(RESULT_OK);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // createLayout also constructs webView, so it must run before the webView settings are
        // read.
        setContentView(createLayout());
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);

        final String url = getIntent().getStringExtra("URL");
        // Falls back to 20000 ms when the extra is absent.
        this.timeoutMillis = getIntent().getIntExtra("CLICK_TIME_OUT", 20000);
        webView.loadUrl(url);
        
        // The domain of the starting URL becomes the cache key for the redirect target.
        final String domain = DomainUtils.extractDomain(url);
        
        RedirectWebViewClient redirectClient = new RedirectWebViewClient(new RedirectWebViewClient.RedirectCallback() {
			@Override
			public void onRedirect(String redUrl) {
				//存入缓存
				ExpiringKeyStore.saveEntry(AdSystemValue.mContext, domain, redUrl);
				
				// Finishing here makes the timeout runnable's isFinishing check skip its fallback
				// launch.
				BrowserLauncher.openInMarket(DalnenoBrowser.this, redUrl);
				DalnenoBrowser.this.finish();
			}

			@Override
			public void onTimeout() {
			}
		}, url);
        
        this.webView.setWebViewClient(redirectClient);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // The WebView reports progress as 0 to 100 while window progress runs to 10000, so it
            // is scaled by 100; for example, 50 becomes 5000. At 100 the title changes from
            // Loading... to the page URL.
            public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                DalnenoBrowser.this.setTitle("Loading...");
                DalnenoBrowser.this.setProgress(paramAnonymousInt * 100);
                if (paramAnonymousInt == 100)
                    DalnenoBrowser.this.setTitle(paramAnonymousWebView.getUrl());
            }
        });
        
        // After timeoutMillis, if no redirect has finished the activity, the original URL is
        // opened outside this activity.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!DalnenoBrowser.this.isFinishing()) {
					BrowserLauncher.openInChromeOrMarket(DalnenoBrowser.this, url);
					DalnenoBrowser.this.finish();
				}
			}
		}, timeoutMillis);
        
        startCookieSync();
    }

    /**
     * createInstance must precede getInstance. onPause and onResume stop and restart this sync.
     */
    private void startCookieSync() {
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        WebViewLifecycle.pause(this.webView, isFinishing());
    }

    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        WebViewLifecycle.resume(this.webView);
    }

    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
        	// Drops the pending timeout so it cannot launch the URL after destruction.
        	handler.removeCallbacksAndMessages(null);
        	handler = null;
        }
        this.webView.destroy();
        this.webView = null;
    }

    /**
     * Builds a centred column holding a 90dp box with an 80dp spinner image and a 15x25dp
     * hourglass, followed by a caption. The WebView is created here and given a download listener,
     * but it is never added to this layout.
     */
    private View createLayout() {
        LinearLayout localLinearLayout = new LinearLayout(this);
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout.setBackgroundColor(-12143890);
        localLinearLayout.setGravity(Gravity.CENTER);
        RelativeLayout localRelativeLayout = new RelativeLayout(this);
        localRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 90.0F), DensityUtils.dpToPx(this, 90.0F)));
        localLinearLayout.addView(localRelativeLayout);
        RelativeLayout localRelativeLayout1 = new RelativeLayout(this);
        localRelativeLayout1.setId(2);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        localRelativeLayout.addView(localRelativeLayout1);
        ImageView localImageView1 = new ImageView(this);
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(this, 80.0F), DensityUtils.dpToPx(this, 80.0F));
        localLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        localImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        localImageView1.setLayoutParams(localLayoutParams1);
        localImageView1.setImageDrawable(Drawables.LOADING_PROGRESSBAR.createDrawable(this));
        ImageView localImageView2 = new ImageView(this);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(this, 15.0F), DensityUtils.dpToPx(this, 25.0F));
        localLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        localImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        localImageView2.setLayoutParams(localLayoutParams2);
        localImageView2.setImageDrawable(Drawables.LOADING_HOURGLASS.createDrawable(this));
        localRelativeLayout1.addView(localImageView1);
        localRelativeLayout1.addView(localImageView2);
        TextView localTextView = new TextView(this);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, localRelativeLayout1.getId());
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0F);
        localTextView.setTextColor(Color.WHITE);
        localTextView.setLayoutParams(textParams);
        localTextView.setPadding(0, DensityUtils.dpToPx(this, 15.0F), 0, 0);
        localTextView.setText("Relax while loading...");
        localLinearLayout.addView(localTextView);
        // Turns the spinner once per second around its own centre, endlessly, at constant speed.
        RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 359.0F,
        		Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 
        		0.5F);
        localRotateAnimation.setDuration(1000L);
        localRotateAnimation.setRepeatCount(Animation.INFINITE);
        localRotateAnimation.setInterpolator(new LinearInterpolator());
        localImageView1.startAnimation(localRotateAnimation);
        this.webView = new BaseWebView(this);
        this.webView.setDownloadListener(new DownloadStartHandler());
        return localLinearLayout;
    }
    
    /**
     * Logs each download's details and hands the URL to whatever activity handles ACTION_VIEW,
     * instead of downloading inside the WebView.
     */
    private class DownloadStartHandler implements DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i("tag", "url="+url);
		    Log.i("tag", "userAgent="+userAgent);
		    Log.i("tag", "contentDisposition="+contentDisposition);
		    Log.i("tag", "mimetype="+mimetype);
		    Log.i("tag", "contentLength="+contentLength);
		    Uri uri = Uri.parse(url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(intent);
		}
    	
    }
}
