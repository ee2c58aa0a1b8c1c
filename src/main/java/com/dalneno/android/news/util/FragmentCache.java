/*
 * Builds the main screen's pages by position on first request and keeps each one in a SparseArray.
 * Repeated requests for a position return the same fragment until clear is called.
 */
package com.dalneno.android.news.util;

import android.util.SparseArray;

import com.dalneno.android.news.ui.fragment.HomeFragment;
import com.dalneno.android.news.ui.fragment.MeFragment;
import com.dalneno.android.news.ui.fragment.MissionFragment;
import com.dalneno.android.news.ui.fragment.VideoFragment;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * Creates the four pages of the main screen on first use and hands back the same instance
 * afterwards: 0 home, 1 video, 2 mission, 3 me.
 */
public class FragmentCache {

    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public BaseFragment getFragment(int pos) {
        // SparseArray.get returns null for an unused position, and that null triggers creation.
        BaseFragment fragment = fragments.get(pos);
        if (fragment == null) {
            switch (pos) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new VideoFragment();
                    break;
                case 2:
                    fragment = new MissionFragment();
                    break;
                case 3:
                    fragment = new MeFragment();
                    break;
                default:
                    // Positions other than 0 to 3 get null, and nothing is stored for them.
                    return null;
            }
            fragments.put(pos, fragment);
        }
        return fragment;
    }

    public void clear() {
        // Drops the cached instances; the next getFragment call for each position builds a new
        // one.
        fragments.clear();
    }
}
