/*
 * Named values shared across threads through a concurrent map.
 */
package com.dalneno.base.android.mob.app.status;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Runtime state of the application, kept as named values for the core's lifetime.
 */
public class AppStatus {

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so putting null removes the key, and a later get
        // returns null just as for a key that was never set.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
