/*
 * Dispatches a url to the first suitable UrlAction from a configured set and reports the outcome
 * to a UrlActionListener. resolveAndHandle first follows redirects with RedirectResolver, then
 * calls handleUrl with the resolved url; handleUrl can also be called directly. The handled flag
 * lets onUrlHandled fire at most once per instance, because nothing resets it. The resolving flag
 * holds that report back while a lookup is pending. Every failure path goes through reportFailure,
 * which logs and calls onUrlIgnored.
 */
package com.dalneno.ad.common;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalneno.ad.log.Logger;
import com.dalneno.ad.utils.Preconditions;

import java.util.EnumSet;

public class UrlHandler {
    /**
     * EnumSet iterates in UrlAction declaration order, so constants declared earlier take
     * precedence when several accept a url.
     */
    private EnumSet<UrlAction> actions;
    private UrlActionListener actionListener;
    private UrlHandlerListener listener;

    private boolean handled;
    /**
     * Set after a lookup is started and cleared in both resolver callbacks, before handleUrl or
     * reportFailure runs.
     */
    private boolean resolving;
    
    /**
     * The no-op listeners let the rest of the class call listeners without null checks.
     */
    @NonNull private static final UrlActionListener NOOP_ACTION_LISTENER = new UrlActionListener() {
        @Override
        public void onUrlHandled(@NonNull String url, @NonNull UrlAction urlAction) { }

        @Override
        public void onUrlIgnored(@NonNull String url, @NonNull UrlAction urlAction) { }
    };

    @NonNull private static final UrlHandlerListener NOOP_LISTENER = new UrlHandlerListener() {
        @Override
        public void onStart() { }

        @Override
        public void onEnd() { }

        @Override
        public void onCancel() { }
    };

    private int clickTimeout;

    /**
     * A null listener reports nothing. clickTimeout is how long DalnenoBrowser follows a page.
     */
    public UrlHandler(@NonNull EnumSet<UrlAction> actions, @Nullable UrlActionListener actionListener, int clickTimeout) {
        this.actions = actions;
        this.actionListener = actionListener == null ? NOOP_ACTION_LISTENER : actionListener;
        this.listener = NOOP_LISTENER;
        this.clickTimeout = clickTimeout;
    }

    int getClickTimeout() {
        return clickTimeout;
    }

    @Nullable
    UrlHandlerListener getListener() {
        return listener;
    }

    public void resolveAndHandle(@NonNull final Context context, @Nullable final String urlString,
                                 final boolean userInitiated, @Nullable final Iterable<String> trackingIterable) {
        // The context is checked before the url. An empty or null url is reported at once and no
        // lookup is started.
        Preconditions.checkNotNull(context);
        if (TextUtils.isEmpty(urlString)) {
            reportFailure(urlString, null, "Attempted to handle empty url.", null);
            return;
        } else {
          RedirectResolver.resolve(urlString, new RedirectResolver.ResolveCallback() {
            @Override
            public void onResolved(@Nullable String urlString) {
                resolving = false;
                handleUrl(context, urlString, userInitiated, trackingIterable);
            }

            @Override
            public void onResolveError(@Nullable String msg, @Nullable Throwable tr) {
                resolving = false;
                // Here urlString is the original, unresolved url, since this callback has no url
                // parameter.
                reportFailure(urlString, null, msg, tr);
            }
          });
          resolving = true;
        }
    }

    public boolean handleUrl(@NonNull final Context context, @Nullable final String urlString,
                             final boolean userInitiated, @Nullable final Iterable<String> trackingIterable)
    {
        if (TextUtils.isEmpty(urlString)) {
            reportFailure(urlString, null, "Attempted to handle empty url.", null);
            return false;
        }

        // Records the last action that accepted the uri but threw, so the failure report can name
        // it. It stays NOOP when no action accepted the uri at all.
        UrlAction lastFailedUrlAction = UrlAction.NOOP;

        Uri uri = Uri.parse(urlString);

        // The first action that accepts the uri and handles it without exception ends the loop. An
        // action throwing IntentNotResolvableException is logged, and the loop moves on to the
        // next one.
        for (UrlAction urlAction : actions) {
            if (urlAction.shouldTryHandlingUrl(uri)) {
                try {
                    urlAction.handleUrl(this, context, uri, userInitiated);
                    // Report only the first handled url, and not while a redirect is still being resolved
                    if (!handled && !resolving && !UrlAction.IGNORE_ABOUT_SCHEME.equals(urlAction) 
                    		&& !UrlAction.HANDLE_DALNENO_SCHEME.equals(urlAction)) {
                        actionListener.onUrlHandled(uri.toString(), urlAction);
                        handled = true;
                    }
                    // Returns true even when the listener was not notified, for example on a
                    // repeat handle or an about or dalneno scheme.
                    return true;
                } catch (IntentNotResolvableException ine) {
                	Logger.logThrowable(ine.getMessage(), ine);
                    lastFailedUrlAction = urlAction;
                }
            }
        }

        // Reached only when no action accepted the uri or every accepting action threw.
        reportFailure(urlString, lastFailedUrlAction,
                "Link ignored. Unable to handle url: " + urlString, null);
        return false;
    }

    private void reportFailure(@Nullable String urlString, @Nullable UrlAction lastFailedUrlAction,
            String errorMessage, Throwable throwable) {
        Preconditions.checkNotNull(errorMessage);

        // A null action becomes NOOP, so the listener always receives a non-null UrlAction.
        if (lastFailedUrlAction == null) {
            lastFailedUrlAction = UrlAction.NOOP;
        }

        Logger.logThrowable(errorMessage, throwable);
        actionListener.onUrlIgnored(urlString, lastFailedUrlAction);
    }
    
    public static interface UrlActionListener {
    	void onUrlHandled(@NonNull String urlString, @NonNull UrlAction urlAction);
    	void onUrlIgnored(@NonNull String urlString, @NonNull UrlAction urlAction);
    }
    
    public static interface UrlHandlerListener {
    	void onStart();
    	void onEnd();
    	void onCancel();
    }
}
