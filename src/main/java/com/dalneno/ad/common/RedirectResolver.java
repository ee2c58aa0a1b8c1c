/*
 * Follows HTTP redirects for a url on a background thread and hands the resulting url to a
 * ResolveCallback. resolve wraps the callback in a new task and starts it through AsyncExecutor.
 * doInBackground walks the redirect chain with resolveRedirects, fetchRedirectLocation and
 * resolveLocation, and onPostExecute passes the outcome to deliverResult. A null outcome or a
 * cancelled task reaches the callback as onResolveError by way of onCancelled; any other url goes
 * to onResolved. Each task serves the single callback given at construction.
 */
package com.dalneno.ad.common;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalneno.ad.utils.AsyncExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RedirectResolver extends AsyncTask<String, Void, String> {
    @NonNull
    private final ResolveCallback callback;

    RedirectResolver(@NonNull ResolveCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... url) {
        return resolveRedirects(url);
    }

    @Override
    protected void onPostExecute(String clickthroughUrl) {
        deliverResult(clickthroughUrl);
    }

    /**
     * Follows the redirects of the given url in the background.
     *
     * @param urlString the url to resolve
     * @param resolveCallback used for delivering a successful result or an exception, including
     *                        one thrown while starting the task.
     */
    public static void resolve(@Nullable String urlString, @NonNull final ResolveCallback resolveCallback) {
        RedirectResolver redirectResolver = new RedirectResolver(resolveCallback);
        try
        {
			// If starting the task throws, the exception goes to the callback as an error instead
			// of propagating to the caller.
			AsyncExecutor.execute(redirectResolver, new String[]{urlString});
        }
        catch (Exception e)
        {
        	resolveCallback.onResolveError("Failed to resolve url", e);
        }
    }

    /**
     * The loop returns unchanged the first url that OPEN_IN_APP_BROWSER would not try to handle.
     * Otherwise it requests that url and moves on to its redirect target, while consumedUrl keeps
     * the last url it requested. Example: a answers 302 to b, which the action would handle, and b
     * answers 200. Then a is fetched and resultUrl becomes b, b is fetched and yields null, and b
     * is returned. A null or empty argument returns null, and so does any IOException;
     * deliverResult treats that null as a failure.
     */
    protected String resolveRedirects(String... url) {
        String consumedUrl = null;
        String resultUrl = url == null || url.length == 0 ? null : url[0];
        int counter = 0;
        // After ten fetched hops the loop stops and returns the tenth requested url, even if it
        // redirects further.
        int redirectLimit = 10;

        try {
            while (resultUrl != null && counter < redirectLimit) {
                if (!UrlAction.OPEN_IN_APP_BROWSER.shouldTryHandlingUrl(Uri.parse(resultUrl))) {
                    return resultUrl;
                }
                consumedUrl = resultUrl;
                resultUrl = fetchRedirectLocation(resultUrl);
                counter++;
            }
        } catch (IOException e) {
            return null;
        }

        return consumedUrl;
    }

    /**
     * Automatic following is turned off so the 3xx response itself is visible. Only codes 300 to
     * 399 produce a next url; any other code returns null, which ends the walk. The finally block
     * disconnects on every path, including exceptions.
     */
    private String fetchRedirectLocation(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = null;
        int responseCode;

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            responseCode = urlConnection.getResponseCode();
            if (responseCode >= 300 && responseCode < 400) {
                return resolveLocation(url, urlConnection.getHeaderField("Location"));
            } else {
                return null;
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static String resolveLocation(URL base, String location) {
        if (location == null) {
            return null;
        }
        try {
            return new URL(base, location).toString();
        } catch (MalformedURLException e) {
            return location;
        }
    }

    /**
     * Called from onPostExecute. A null url from resolveRedirects is routed through onCancelled,
     * so failure and cancellation produce the same error callback.
     */
    protected void deliverResult(String urlString) {
        super.onPostExecute(urlString);

        if (isCancelled() || urlString == null) {
            onCancelled();
        } else {
            callback.onResolved(urlString);
        }
    }

    @Override protected void onCancelled() {
        super.onCancelled();
        // The throwable is always null here, including when the cause was an IOException swallowed
        // in resolveRedirects.
        callback.onResolveError("Task for resolving url was cancelled", null);
    }

    /**
     * Callback used for returning a result or encountered exception.
     */
    public interface ResolveCallback {
        /**
         * Returns the resolved url.
         */
    	void onResolved(@NonNull String urlString);

        /**
         * Returns the error encountered while resolving.
         *
         * @param msg to indicate useful items to log
         * @param tr the encountered exception.
         */
    	void onResolveError(@Nullable String msg, @Nullable Throwable tr);
    }
}
