/*
 * Stores the advert module's install state in its own private preferences file. It holds a
 * first-launch flag that reads true until cleared, and a stored string that the referrer receiver
 * uses to keep a pending referrer.
 */
package com.dalneno.android.news.advert.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.base.android.mob.pref.SharedPrefManager;

/**
 * 广告模块配置文件
 */
public class AdPrefs extends SharedPrefManager {

    private SharedPreferences prefs;

    public AdPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("ad_info_pref", 0);
    }

    public void setCurrentCountryCode (String countryCode){
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putString("current_country_code",countryCode);
        // commit writes synchronously, and its success result is not checked.
        editor.commit();
    }
    public String getCurrentCountryCode(){
        return prefs.getString("current_country_code","");
    }
    public boolean isFirstLaunch(){
        return prefs.getBoolean("first_launch",true);
    }
    public void setFirstLaunch(boolean isFirstLaunch){
        SharedPreferences.Editor editor =  prefs.edit();
        editor.putBoolean("first_launch",isFirstLaunch);
        editor.commit();
    }

}
