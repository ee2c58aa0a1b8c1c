/*
 * Fetches ads over HTTP. requestAd and requestOwnApi both lead into request, which runs on a
 * shared three-thread pool. There it builds the query string with buildUrl, parses the JSON body
 * into the caller's bean and hands the outcome to deliver. deliver posts to the main thread
 * through one shared Handler, so listeners never run on a worker. The bean is filled in place and
 * passed on as the result, which is why each request needs a new instance. Device values are read
 * from AdSystemValue when the worker runs, not when the request is queued.
 */
package com.dalneno.ad.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalneno.ad.bean.AdOwnApiResponseBean;
import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.log.Logger;
import com.dalneno.ad.utils.HttpConnector;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends ad requests on a background thread and delivers the parsed answer on the main thread:
 * callback(0, bean) on HTTP 200, callback(1, null) on any other status, error(msg) on exceptions.
 */
public class AdLoader {
    private static final String TAG = "AdLoader";
    /** The ad server; BaseHtmlWebView uses the same host as the base of html creatives. */
    public static final String AD_HOST = "http://api.adnetwork.example/";
    public static final String AD_REQUEST_URL = AD_HOST + "api/ad/request";

    /**
     * Shared by all requests: at most three run at once, and later ones wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every listener call lands on the UI thread whichever worker
     * finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * params carries com_dalneno_ad_unit_id and optionally com_dalneno_ad_width, _height and
     * AD_COUNT_KEY.
     */
    public static void requestAd(Map<String, Object> params, ICallBackListeners<AdResponseBean> listener) {
        // A new bean on every call, because request fills this very object and passes it to the
        // listener.
        request(AD_REQUEST_URL, params, new AdResponseBean(), listener);
    }

    /**
     * Requests an own-API url (AdOwnApiBean.getApiAdUrl); the answer is an AdOwnApiResponseBean.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestOwnApi(String url, Map<String, Object> params, ICallBackListeners listener) {
        // The listener is raw here; its callback receives the AdOwnApiResponseBean created on this
        // line.
        request(url, params, new AdOwnApiResponseBean(), listener);
    }

    private static <T extends AdResponseBean> void request(final String url, final Map<String, Object> params,
                                                            final T bean, final ICallBackListeners<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built on the worker, so the device values and the ts timestamp reflect when
                    // the request actually runs.
                    String requestUrl = buildUrl(url, params);
                    Logger.log(TAG, "request: " + requestUrl);
                    HttpURLConnection connection = HttpConnector.openConnection(AdSystemValue.mContext, requestUrl);
                    // A null connection is treated as a bad url; the exception lands in the catch
                    // below and reaches the listener through error().
                    if (connection == null) {
                        throw new IllegalArgumentException("Bad ad url: " + url);
                    }
                    // Both waits are capped at 10 seconds, so a stalled server ends in the catch
                    // branch instead of holding a pool thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (!TextUtils.isEmpty(AdSystemValue.ua)) {
                        connection.setRequestProperty("User-Agent", AdSystemValue.ua);
                    }
                    try {
                        // A non-200 answer gives callback(1, null) with no error text; the early
                        // return still runs the finally that disconnects.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            deliver(listener, 1, null, null);
                            return;
                        }
                        // Invalid JSON, or anything initParseJson throws, goes to the catch, so
                        // the listener gets error(msg) and not callback.
                        bean.initParseJson(new JSONObject(readBody(connection.getInputStream())));
                    } finally {
                        connection.disconnect();
                    }
                    // Reached only after a 200 whose body parsed; status 0 carries the filled
                    // bean.
                    deliver(listener, 0, bean, null);
                } catch (Exception e) {
                    Logger.logThrowable("Ad request failed: " + url, e);
                    // String.valueOf turns a null message into the text "null", which keeps error
                    // non-null so deliver takes the error() path.
                    deliver(listener, 1, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A non-null error means only error() fires and status and bean are ignored; otherwise
     * callback(status, bean) fires. A null listener drops the result.
     */
    private static <T> void deliver(final ICallBackListeners<T> listener, final int status, final T bean, final String error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.error(error);
                } else {
                    listener.callback(status, bean);
                }
            }
        });
    }

    /**
     * Appends the device values of AdSystemValue and the request params to the url.
     */
    static String buildUrl(String url, Map<String, Object> params) {
        // Parameters are appended after any query the url already has, so own-API urls keep their
        // own parameters.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            // Only these four keys are read from params; any other entry in the map is not sent.
            append(builder, "pid", params.get("com_dalneno_ad_unit_id"));
            append(builder, "w", params.get("com_dalneno_ad_width"));
            append(builder, "h", params.get("com_dalneno_ad_height"));
            append(builder, "n", params.get("AD_COUNT_KEY"));
        }
        append(builder, "key", AdSystemValue.key);
        // Without a context, pkg is left out like any other null value.
        append(builder, "pkg", AdSystemValue.mContext == null ? null : AdSystemValue.mContext.getPackageName());
        append(builder, "appVer", AdSystemValue.appVer);
        append(builder, "channel", AdSystemValue.getChannel());
        append(builder, "imei", AdSystemValue.imei);
        append(builder, "imsi", AdSystemValue.imsi);
        append(builder, "aid", AdSystemValue.androidId);
        append(builder, "gpid", AdSystemValue.gpid);
        append(builder, "adt", AdSystemValue.adt);
        append(builder, "lan", AdSystemValue.lan);
        append(builder, "nt", AdSystemValue.NT);
        append(builder, "osv", AdSystemValue.osv);
        append(builder, "osvCode", AdSystemValue.osvCode);
        append(builder, "rslt", AdSystemValue.rslt);
        append(builder, "density", AdSystemValue.sysDensity);
        append(builder, "tz", AdSystemValue.timezone);
        append(builder, "ori", AdSystemValue.getOrientation());
        append(builder, "gp", AdSystemValue.iGP);
        append(builder, "fb", AdSystemValue.iFb);
        append(builder, "jb", AdSystemValue.jailBroken);
        // Milliseconds at build time, so every request url differs from the last one.
        append(builder, "ts", System.currentTimeMillis());
        return builder.build().toString();
    }

    private static void append(Uri.Builder builder, String name, Object value) {
        // Nulls and values whose text is empty are skipped, so an unset field never appears as an
        // empty pair. Other values are sent as their String.valueOf text, e.g. 320 becomes "320".
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            builder.appendQueryParameter(name, String.valueOf(value));
        }
    }

    /**
     * Reads the whole body into memory and closes the stream even when a read fails.
     */
    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Always decoded as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
