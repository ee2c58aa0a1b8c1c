/*
 * Pager adapter that records, for each position, the fragment the superclass instantiates and
 * forgets it when that item is destroyed, so getFragment reaches only live pages. A failing state
 * restore is caught and, when debug logging is on, logged instead of crashing; after that, pages
 * still come from instantiateItem as usual.
 */
package com.dalneno.base.android.ui.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dalneno.base.android.mob.DebugLog;

/**
 * FragmentStatePagerAdapter that keeps the live fragment of each position, and that does not
 * crash when restoring a saved state whose fragments are gone.
 */
public abstract class FixFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "FixFragmentStatePagerAdapter";

    /**
     * Maps position to fragment and holds only pages that sit between instantiateItem and
     * destroyItem; it never holds a saved-state copy.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FixFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns the fragment it already holds for this position or builds
        // one through getItem; either way, that is the live page to record.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the superclass tears the fragment down, so the map never
        // points at a fragment being destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * 当前位置上存活的fragment，未创建时为null
     */
    public Fragment getFragment(int position) {
        // Also null after destroyItem, since the entry is removed there.
        return fragments.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            // A fragment of the saved state no longer exists; the pages are rebuilt instead.
            if (DebugLog.enabled) {
                DebugLog.e(TAG, "restoreState failed: " + e);
            }
        }
    }
}
