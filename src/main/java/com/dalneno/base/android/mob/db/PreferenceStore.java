/*
 * Wraps three private SharedPreferences files that the constructor opens once: one for mob config
 * values, one exposed as-is for tutorial state, and one touched only by clearData. Writes go
 * through commit, which writes synchronously on the calling thread.
 */
package com.dalneno.base.android.mob.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    protected SharedPreferences mobConfigPrefs;
    protected SharedPreferences tutorialPrefs;
    private SharedPreferences sequenceConfigPrefs;


    public PreferenceStore(Context context) {
        mobConfigPrefs = context.getSharedPreferences("mob_config_pref", Context.MODE_PRIVATE);
        tutorialPrefs = context.getSharedPreferences("tutorial_pref", Context.MODE_PRIVATE);
        sequenceConfigPrefs = context.getSharedPreferences("sequence_config_pref", Context.MODE_PRIVATE);
    }


    public SharedPreferences getTutorialPrefs() {
        return tutorialPrefs;
    }


    public String getGuarderImei() {
        // Returns null when nothing has been stored yet, or after clearData.
        return mobConfigPrefs.getString("guarder_imei", null);
    }

    public void setGuarderImei(String guarderImei) {
        final SharedPreferences.Editor editor = mobConfigPrefs.edit();
        editor.putString("guarder_imei", guarderImei);
        editor.commit();
    }


    /**
     * Removes everything kept in the three preference files.
     */
    public void clearData() {
        // The three files are cleared and committed one after another, each synchronously on the
        // calling thread.
        mobConfigPrefs.edit().clear().commit();
        tutorialPrefs.edit().clear().commit();
        sequenceConfigPrefs.edit().clear().commit();
    }
}
