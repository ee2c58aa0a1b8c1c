/*
 * Keeps the most recent loading-screen ad, the local path of its picture and the Google
 * advertising id in a dedicated SharedPreferences file. The ad is stored as JSON produced by
 * NativeUtil and turned back into a NativeAd on read. An ad and its picture path are written by
 * separate calls but cleared together.
 */
package com.dalneno.android.busybox.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.util.NativeUtil;
import com.dalneno.base.android.mob.db.PreferenceStore;

public class LoadingAdPrefs extends PreferenceStore {

    /**
     * This is a separate preferences file from the one PreferenceStore manages, so clearing the
     * parent store does not touch these keys.
     */
    private SharedPreferences prefs;

    public LoadingAdPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("busybox_loadingad", Context.MODE_PRIVATE);
    }

    /**
     * Each setter uses commit(), which writes to disk synchronously on the calling thread before
     * returning.
     */
    public void saveLoadingAd(NativeAd ad) {
        NativeUtil nativeUtil = NativeUtil.INSTANCE;
        String info = nativeUtil.formatObjectToJson(ad);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_key_loading_info", info);
        editor.commit();
    }

    public void saveLoadingPicInfo(String pic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_key_loading_pic_info", pic);
        editor.commit();
    }

    public String getLoadingPicInfo() {
        return prefs.getString("pref_key_loading_pic_info", "");
    }

    /**
     * Removes the ad JSON and the picture path in one commit so they cannot get out of step; the
     * advertising id is kept.
     */
    public void clearLoadingInfo() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("pref_key_loading_info");
        editor.remove("pref_key_loading_pic_info");
        editor.commit();
    }

    public void saveGoogleAdvertId(String advertId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_key_google_advert_id", advertId);
        editor.commit();
    }

    public String getGoogleAdvertId() {
        return prefs.getString("pref_key_google_advert_id", "");
    }

    /**
     * Returns null both when nothing was ever saved and when an empty string was stored; only
     * non-empty JSON is handed to NativeUtil.
     */
    public NativeAd getLoadingAd() {
        String loadingInfoStr = prefs.getString("pref_key_loading_info", "");

        if (TextUtils.isEmpty(loadingInfoStr)) {
            return null;
        }

        return NativeUtil.INSTANCE.formatJsonToObject(loadingInfoStr);
    }
}
