/*
 * Loads the native "rsa" library when the class is initialized and exposes its byte-array encrypt
 * function.
 */
package com.dalneno.android.rsa;

public class RSAUtil {
    static {
        System.loadLibrary("rsa");
    }

    public native static byte[] encrypt(byte[] data);
}
