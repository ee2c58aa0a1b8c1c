/*
 * Plays a video inside a WebView page and drives it through JavaScript calls such as playVideo and
 * pauseVideo, while the page reports its state back through an injected JsBridge object. State
 * strings from the page are mapped to status message ids and posted to infoView; callbacks such as
 * onPlaying, onWait and onStop switch which of the WebView, cover snapshot, play flag, loading
 * view and title text are visible. On API 19 and above, a main-looper handler polls the page's
 * current position every 10 seconds while playing and saves it in ProgressStore keyed by url; the
 * page can read it back through getCurrentPositionFromClient. The first load of a url loads the
 * page, and a later load of the same url calls play directly.
 */
package com.dalneno.android.news.player.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.utils.ProgressStore;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * WebView播放器
 */

public class WebPlayerEngine extends BasePlayerEngine implements View.OnClickListener {

    private WebView webView;
    private ImageView flagImage;
    private ImageView snapshotImage;
    private TextView durationText;
    private View loadingView;
    /**
     * Handles every message it receives the same way, ignoring what; callers use message 2 so that
     * removeMessages(2) cancels pending polls.
     */
    private Handler progressHandler;
    /**
     * Set true as soon as load starts loading the url, not when the page finishes; destroy clears
     * it. It decides whether load replays or reloads, and whether onWait shows the WebView or the
     * cover.
     */
    private boolean pageLoaded = false;

    public WebPlayerEngine(CommonInfoView infoView, PlayerModule shellPlayer) {
        super(infoView, shellPlayer);
        webView = (WebView) infoView.findViewById(R.id.player_engine);
        flagImage = (ImageView) infoView.findViewById(R.id.player_flag);
        snapshotImage = (ImageView) infoView.findViewById(R.id.player_snapshot);
        durationText = (TextView) infoView.findViewById(R.id.tv_video_duration);
        loadingView = infoView.findViewById(R.id.player_loading);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets the page start media without a user tap, on SDK levels above 17.
        if (Build.VERSION.SDK_INT > 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        flagImage.setOnClickListener(this);
        // Page script calls onStateChange and getCurrentPositionFromClient on this object under
        // the given name.
        webView.addJavascriptInterface(new JsBridge(), "FacebookPlayerWebBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main page marks the player as failed; errors on
                // sub-resources such as images are ignored.
                if (request.isForMainFrame()) {
                    setStatus(R.id.msg_player_status_error);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Context context = AMApplication.getInstance().getContext();
                // The confirmation dialog needs an Activity context; without one the player goes
                // to error status instead of prompting.
                if (context == null || !(context instanceof Activity)) {
                    setStatus(R.id.msg_player_status_error);
                    return;
                }
                String message = "SSL Certificate error.";
                // For example, SSL_EXPIRED yields "The certificate has expired. Do you want to
                // continue anyway?"; codes not matched here keep the generic text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " Do you want to continue anyway?";
                AlertDialog.Builder builder = new AlertDialog.Builder(AMApplication.getInstance().getContext());
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setPositiveButton("continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continuing the request is deferred until the user taps this
                                // button.
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.create().show();
                // Posted right after the dialog is shown, before the user has answered it.
                WebPlayerEngine.this.infoView.sendEmptyMessage(R.id.msg_player_web_ssl_error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        progressHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // evaluateJavascript exists only from API 19, so on older versions a message does
                // nothing and schedules no repeat.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (DebugLog.DEBUG) {
                        DebugLog.e("player-engine", this + "==start fetch progress=>");
                    }
                    webView.evaluateJavascript("javascript:getCurrentPositionFromService()", new ValueCallback() {

                        @Override
                        public void onReceiveValue(Object value) {
                            parseProgress((String) value);
                        }

                        public void parseProgress(String value) {
                            try {
                                // The callback receives the script result as a string; "12.7"
                                // parses to 12.7 and is stored as 12 by truncation, while a
                                // non-numeric result such as "null" throws and is caught below.
                                float progress = Float.valueOf(value);
                                if (DebugLog.DEBUG) {
                                    DebugLog.e("player-engine", this + "==end fetch progress=>" + progress);
                                }
                                ProgressStore.saveProgress(WebPlayerEngine.this.infoView.getContext(), WebPlayerEngine.this.url, (int) progress);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Reschedules itself only while the status is playing, so pausing, stopping or
                    // any other status ends the polling after the current fetch.
                    if (WebPlayerEngine.this.status == R.id.msg_player_status_playing) {
                        WebPlayerEngine.this.progressHandler.sendEmptyMessageDelayed(2, 10000);
                    }
                }
            }
        };
    }

    @Override
    public void load() {
        super.load();
        shellPlayer.setEngine(this);

        // Acts only when the WebView is attached to a parent; otherwise load does no more than the
        // base work and registration.
        if (webView.getParent() != null) {
            setStatus(R.id.msg_player_status_buffering);
            // The same url already requested resumes through play; any other url loads the page,
            // and pageLoaded is set before loading completes.
            if (pageLoaded && !TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().equals(url)) {
                play();
            } else {
                pageLoaded = true;
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void play() {
        // The resume position comes from the player's raw cache for this url and is passed to the
        // page; a cached 42 produces "javascript:playVideo(42)".
        int progress = module.getPlayerRawCache().getValue(url);
        webView.loadUrl("javascript:playVideo(" + progress + ")");
    }

    @Override
    public void pause() {
        super.pause();
        setStatus(R.id.msg_player_status_paused);
        if (webView.getParent() != null) {
            webView.loadUrl("javascript:pauseVideo()");
            // Cancels any pending poll so no position is fetched after pausing.
            progressHandler.removeMessages(2);
        }
    }

    @Override
    public void stop() {
        super.stop();
        setStatus(R.id.msg_player_status_stop);
        if (webView.getParent() != null) {
            webView.loadUrl("javascript:pauseVideo()");
            webView.stopLoading();
            progressHandler.removeMessages(2);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        shellPlayer.removeEngine(this);
        setStatus(R.id.msg_player_status_stop);
        // Unlike pause and stop, this runs whether or not the WebView has a parent.
        webView.loadUrl("javascript:pauseVideo()");
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroyDrawingCache();
        // Reset so that the next load reloads the page instead of calling play.
        pageLoaded = false;
        progressHandler.removeMessages(2);
    }

    @Override
    public void onError() {
        super.onError();
        // The error view shows the cover and the play flag, whose click sends the load action
        // again.
        loadImage(coverUrl, snapshotImage);
        updateDurationText();
        try {
            // A failure to show the toast is printed and does not stop the view updates below.
            Toast.makeText(infoView.getContext(), R.string.player_failure_option, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Completed playback resets the cached position to 0, so the next play starts from the
        // beginning.
        module.getPlayerRawCache().putValue(url, 0);
        loadImage(coverUrl, snapshotImage);
        updateDurationText();
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onWait() {
        super.onWait();
        loadingView.setVisibility(View.GONE);
        // When a page was requested, the WebView stays visible; otherwise the cover and play flag
        // are shown.
        if (pageLoaded) {
            flagImage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            snapshotImage.setVisibility(View.GONE);
            if (durationText != null) {
                durationText.setVisibility(View.INVISIBLE);
            }
        } else {
            flagImage.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            snapshotImage.setVisibility(View.VISIBLE);
            updateDurationText();
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        snapshotImage.setVisibility(View.GONE);
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Starts the first poll 10 seconds after entering playing; the handler then keeps
            // rescheduling itself while the status stays playing.
            progressHandler.sendEmptyMessageDelayed(2, 10000);
        }
    }

    @Override
    public void onLoading() {
        super.onLoading();
        snapshotImage.setVisibility(View.VISIBLE);
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        updateDurationText();
    }

    private void updateDurationText() {
        // The title is shown in the duration text view when it is non-empty; otherwise the view is
        // made INVISIBLE, keeping its space. The view may be missing from the layout, hence the
        // null checks.
        if (!TextUtils.isEmpty(title) && durationText != null) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(title);
        } else if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Translates a page state into a status message id; for example WAITING maps to playing and
     * STOP to paused, and a state matched by no case keeps the current status.
     */
    private int mapStatus(WebPlayerStatus status) {
        int target = this.status;
        switch (status) {
            case LOADING:
                target = R.id.msg_player_status_buffering;
                break;
            case PLAYING:
            case WAITING:
                target = R.id.msg_player_status_playing;
                break;
            case PAUSE:
            case STOP:
                target = R.id.msg_player_status_paused;
                break;
            case DONE:
                target = R.id.msg_player_status_ended;
                break;
            case ERROR:
                target = R.id.msg_player_status_error;
                break;
        }
        return target;
    }

    @Override
    public void onClick(View v) {
        // A tap on the play flag asks infoView to run the load action.
        if (v.getId() == R.id.player_flag) {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }
    }

    public class JsBridge {

        /**
         * Called from page script on a WebView background thread, so it only posts messages to
         * infoView rather than touching views.
         */
        @JavascriptInterface
        public void onStateChange(String code) {
            if (DebugLog.DEBUG) {
                DebugLog.e("player-engine", this + "==onStateChange=>" + code);
            }
            try {
                int msgId = mapStatus(WebPlayerStatus.getInstance(code));
                // Once stopped, state reports from the page are dropped so late events cannot
                // change the status; a failed mapping still posts error even when stopped.
                if (WebPlayerEngine.this.status != R.id.msg_player_status_stop) {
                    infoView.sendEmptyMessage(msgId);
                }
            } catch (Exception e) {
                infoView.sendEmptyMessage(R.id.msg_player_status_error);
            }
        }

        @JavascriptInterface
        public int getCurrentPositionFromClient() {
            if (DebugLog.DEBUG) {
                DebugLog.e("player-engine", this + "==getCurrentPositionFromClient=>");
            }
            // Returns the last position saved by the polling handler for this url, truncated to
            // int.
            return (int) ProgressStore.getProgress(infoView.getContext(), url);
        }
    }
}
