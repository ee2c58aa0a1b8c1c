/*
 * Stores first-launch flags, a DownloadManager id and the last installed version code in their own
 * private SharedPreferences file. Every getter has a default, so a fresh install reads as first
 * start and first favourite, with no download and no version.
 */
package com.dalneno.android.busybox.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.base.android.mob.db.PreferenceStore;

public class StartInfoPrefs extends PreferenceStore  {

	protected SharedPreferences prefs;

	public StartInfoPrefs(Context context) {
		super(context);
		prefs = context.getSharedPreferences("start_info_pref",
				Context.MODE_PRIVATE);
	}


	public void setFirstStart(boolean isFirstStart){
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putBoolean("first_start", isFirstStart);
	    editor.commit();
	}
	
	public boolean isFirstStart() {
		// Defaults to true, so this reports a first start until setFirstStart(false) is committed.
		return prefs.getBoolean("first_start", true);
	}
	
	public void markFirstFavouriteShown() {  
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("first_favourite", false);
		editor.commit();
	}
	
	public boolean isFirstFavourite() {
		return prefs.getBoolean("first_favourite", true);
	}
	
	public long getDownloadApkId() {
		// The -1 default is the same sentinel that DownloadManager uses for a missing download id.
		return prefs.getLong("pref_key_download_apk", -1);
	}
	
	

	public int getInstalledVersionCode(){
		return prefs.getInt("pref_key_installed_version_code", -1);	
	}

	public void setInstalledVersionCode(int versionCode){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_key_installed_version_code", versionCode);	
		editor.commit();
	}
}
