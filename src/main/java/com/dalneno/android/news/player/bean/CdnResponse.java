/*
 * Parses a UTF-8 JSON body and keeps data.cdn_url; getCdnUrl returns it, or null until a parse
 * succeeds.
 */
package com.dalneno.android.news.player.bean;

import org.json.JSONObject;

public class CdnResponse {

    public String cdnUrl;

    public void parse(byte[] data) {
        try {
            // Null or empty input, and any failure caught below, leave cdnUrl unchanged.
            if (data != null && data.length > 0) {
                String content = new String(data, "utf-8");
                JSONObject topObject = new JSONObject(content);
                JSONObject dataObject = topObject.optJSONObject("data");
                cdnUrl = dataObject.optString("cdn_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
