package com.dalneno.ad.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalneno.ad.log.Logger;
import com.dalneno.ad.utils.BrowserLauncher;

/**
 * The ways UrlHandler can open a url. The declaration order is the order in which they are tried.
 */
public enum UrlAction {
    /** dalneno:// urls carry commands of the creative and are only logged. */
    HANDLE_DALNENO_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "dalneno".equals(uri.getScheme());
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated) {
            Logger.log("UrlAction", "dalneno scheme: " + uri);
        }
    },

    IGNORE_ABOUT_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "about".equals(uri.getScheme());
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated) {
            Logger.log("UrlAction", "ignored about scheme: " + uri);
        }
    },

    HANDLE_PHONE_SCHEME {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            String scheme = uri.getScheme();
            return "tel".equals(scheme) || "sms".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme);
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated)
                throws IntentNotResolvableException {
            startView(context, uri);
        }
    },

    /** market:// and Play Store links go to the store. */
    OPEN_APP_MARKET {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            String url = uri.toString();
            if ("market".equals(uri.getScheme()) || BrowserLauncher.isMarketUrl(url)) {
                return true;
            }
            for (String host : BrowserLauncher.appStoreHosts) {
                if (host.equals(uri.getHost())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated) {
            BrowserLauncher.openInMarket(context, uri.toString());
        }
    },

    /** Web pages open in DalnenoBrowser, which follows them to their store page. */
    OPEN_IN_APP_BROWSER {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated) {
            BrowserLauncher.openUrl(context, uri.toString(), urlHandler.getClickTimeout());
        }
    },

    /** Any other scheme is a deep link into an installed app. */
    FOLLOW_DEEP_LINK {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return uri.getScheme() != null && uri.getScheme().length() > 0;
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated)
                throws IntentNotResolvableException {
            if (!userInitiated) {
                throw new IntentNotResolvableException("Deep link without a user click: " + uri);
            }
            startView(context, uri);
        }
    },

    NOOP {
        @Override
        public boolean shouldTryHandlingUrl(Uri uri) {
            return false;
        }

        @Override
        public void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated) {
        }
    };

    public abstract boolean shouldTryHandlingUrl(Uri uri);

    public abstract void handleUrl(UrlHandler urlHandler, Context context, Uri uri, boolean userInitiated)
            throws IntentNotResolvableException;

    static void startView(Context context, Uri uri) throws IntentNotResolvableException {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IntentNotResolvableException(e);
        }
    }
}
