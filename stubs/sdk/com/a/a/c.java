// Stand-in for the config object of an unidentified statistics SDK (package obfuscated as com.a.a,
// no registry serves it). The project sets it twice with a(String): first the app id, then the
// app key (both read from manifest meta-data).
package com.a.a;

public class c {

    String appId;
    String appKey;

    public c() {
    }

    public c a(String value) {
        if (appId == null) {
            appId = value;
        } else {
            appKey = value;
        }
        return this;
    }
}
