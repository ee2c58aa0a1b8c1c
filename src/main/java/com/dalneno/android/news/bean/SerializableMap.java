/*
 * Keeps the map by reference, not as a copy; serializing works only if the map's own class is
 * serializable.
 */
package com.dalneno.android.news.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a string map inside a Bundle.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
