/*
 * Fixed error codes for native ads; toString returns the readable message, so printing or
 * concatenating a code shows that text instead of the constant name.
 */
package com.dalneno.ad.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE("Server returned empty response."),
    NETWORK_NO_FILL("No ads found."),
    UNSPECIFIED("Unspecified error occurred.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
