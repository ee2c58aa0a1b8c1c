package com.dalneno.ad.listeners;

/**
 * Result of an ad server request. status 1 means the request failed; error carries exceptions.
 */
public interface ICallBackListeners<T> {
    void error(String msg);

    void callback(int status, T obj);
}
