/*
 * Wraps one mutable string map; getValues exposes it directly and clear empties it.
 */
package com.dalneno.android.news.manager;

import java.util.HashMap;
import java.util.Map;

public class StringMapCache {
    private Map<String, String> values = new HashMap();

    public void clear() throws Exception {
        this.values.clear();
    }

    public Map<String, String> getValues() {
        return this.values;
    }
}
