/*
 * Holds two in-memory maps for the player: a URL map that other components fill and read directly,
 * and playback progress keyed by URL hash, written through to ProgressStore and read back from it
 * on a miss. The enabled flag is only stored here; the engine image helper reads it to decide
 * whether to load covers.
 */
package com.dalneno.android.news.player.cache;

import android.text.TextUtils;

import com.dalneno.android.news.player.utils.ProgressStore;
import com.dalneno.base.android.mob.AMApplication;

import java.util.HashMap;
import java.util.Map;

public class PlayerRawCache {
    private boolean enabled = false;
    //视频链接缓存
    private Map<String, String> urlCache;
    //播放进度缓存
    private Map<Integer, Integer> intCache;

    public PlayerRawCache() {
        urlCache = new HashMap<>();
        intCache = new HashMap<>();
    }

    public void clear() throws Exception {
        urlCache.clear();
        intCache.clear();
    }

    public Map<String, String> getUrlCache() {
        return urlCache;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 缓存播放进度
     * @param url 视频地址
     * @param padding 进度
     */
    public void putValue(String url, int padding) {
        if (TextUtils.isEmpty(url)) return;
        // Empty or null URLs are ignored; otherwise the value goes both to memory and to
        // persistent storage.
        int urlHash = url.hashCode();
        intCache.put(urlHash, padding);
        ProgressStore.saveProgress(AMApplication.getInstance(), url, padding);
    }

    /**
     * 获取播放进度
     * @param url 视频地址
     * @return 进度
     */
    public int getValue(String url) {
        int value = 0;
        if (!TextUtils.isEmpty(url)) {
            int urlHash = url.hashCode();
            if (intCache.containsKey(urlHash)) {
                value = intCache.get(urlHash);
            } else {
                // On a miss the stored progress is narrowed to int and cached, so later reads skip
                // storage.
                value = (int) ProgressStore.getProgress(AMApplication.getInstance(), url);
                intCache.put(urlHash, value);
            }
        }
        return value;
    }

}
