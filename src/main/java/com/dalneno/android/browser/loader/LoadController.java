/*
 * Loader contract: register a LoadCallback, query isRunning, and start.
 */
package com.dalneno.android.browser.loader;

public interface LoadController {

    void setCallback(LoadCallback callback);

    boolean isRunning();

    void start();

}
