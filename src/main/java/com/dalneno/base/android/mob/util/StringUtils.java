/*
 * Static helpers that accept null as ordinary input. Emptiness checks treat null as empty, and
 * equality compares through String.valueOf. UTF-8 URL encoding and decoding back buildQueryString
 * and parseQuery, which write and read k=v query strings. A null map gives an empty string or
 * makes the call return without changes.
 */
package com.dalneno.base.android.mob.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Null-safe string helpers and query-string building/parsing.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEqual(Object a, String b) {
        // Non-strings compare by their text, so isEqual(5, "5") is true. A null only equals null.
        String s = a == null ? null : String.valueOf(a);
        return s == null ? b == null : s.equals(b);
    }

    public static boolean equals(Object a, String b) {
        return isEqual(a, b);
    }

    public static boolean equals(int a, String b) {
        return isEqual(String.valueOf(a), b);
    }

    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the raw text is sent unencoded.
            return str;
        }
    }

    /**
     * k1=v1&k2=v2 with url-encoded values; null values are sent empty.
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Pairs follow the map's iteration order, and keys are appended without encoding. For
        // example, {a: "x y", b: null} gives "a=x+y&b=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(urlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Puts the k=v pairs of a query (with or without the part before '?') into out, url-decoded.
     */
    public static void parseQuery(String query, Map<String, String> out) {
        if (isEmpty(query) || out == null) {
            return;
        }
        int q = query.indexOf('?');
        // Everything up to and including the first '?' is dropped, so a full URL works as input.
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' becomes a key with an empty value. For example, "a=1&b" puts
            // a→"1" and b→"".
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keeps the raw value
            }
            // A repeated key keeps its last value, because put overwrites the earlier one.
            out.put(key, value);
        }
    }
}
