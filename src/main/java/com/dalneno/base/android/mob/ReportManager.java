/*
 * Filters marks through handleMark, with one-shot keys registered during construction; a one-shot
 * key is handled until handleMark first returns true, after which the tutorial preferences make
 * markTag ignore it.
 */
package com.dalneno.base.android.mob;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One-shot marks (tutorials): markTag(key) lets handleMark act on the key; a key registered with
 * addMark is acted on only until handleMark has accepted it once, which is remembered in the
 * tutorial preferences.
 */
public abstract class ReportManager<A extends AMApplication> {

    protected A app;
    private final Set<String> marks = new HashSet<String>();

    public ReportManager(A app) {
        this.app = app;
        // initMarks runs inside the base constructor, before the subclass's own field
        // initializers, so subclass fields are still default-valued while it runs.
        initMarks();
    }

    protected void addMark(String key) {
        marks.add(key);
    }

    protected abstract void initMarks();

    protected abstract boolean handleMark(String key);

    public void markTag(String key) {
        SharedPreferences prefs = app.getComponent().getTutorialPrefs();
        boolean oneShot = marks.contains(key);
        if (oneShot && prefs.getBoolean(key, false)) {
            return;
        }
        if (handleMark(key) && oneShot) {
            prefs.edit().putBoolean(key, true).apply();
        }
    }
}
