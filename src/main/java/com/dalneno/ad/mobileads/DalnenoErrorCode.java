package com.dalneno.ad.mobileads;

public enum DalnenoErrorCode {
    NO_FILL("No ads found."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    DalnenoErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
