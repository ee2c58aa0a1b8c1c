/*
 * Contract mapping a long stable id to an int position, plus reset().
 */
package com.dalneno.android.browser.adapter;

public interface StableIdResolver {

    int getPositionForId(long stableId);

    void reset();
}
