/*
 * Callback contract: onLoaded takes no data, and onError receives the exception.
 */
package com.dalneno.android.browser.loader;

public interface LoadCallback {

    void onLoaded();

    void onError(Exception e);
}
