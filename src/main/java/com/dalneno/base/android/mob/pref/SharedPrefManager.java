/*
 * Base for preference wrappers that share the default preferences of the given context.
 */
package com.dalneno.base.android.mob.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of the preference wrappers: keeps the context and its default preferences.
 */
public class SharedPrefManager {

    protected Context context;
    protected SharedPreferences defaultPrefs;

    public SharedPrefManager(Context context) {
        this.context = context;
        // Looked up once at construction, so subclasses read defaultPrefs instead of fetching the
        // preferences again.
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
