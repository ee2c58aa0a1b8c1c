/*
 * Combines the pager's user-visible hint and the parent's visibility into one pageVisible flag,
 * recomputed whenever either input changes or the fragment is created. A change fires
 * onVisibilityChanged once a view exists. It is also pushed into child BackHandleFragments, so
 * nested pages follow the outermost one. handleBackPressed lets a subclass consume the back key by
 * returning true.
 */
package com.dalneno.base.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.base.android.mob.AMApplication;

import java.util.List;

/**
 * Fragment that can consume the back key and that tracks whether its page is visible: the pager
 * marks the current page through setUserVisibleHint, and a parent page passes its own visibility
 * down (at creation through the "key_parent_visibility" argument, later through
 * setParentVisible).
 */
public class BackHandleFragment<A extends AMApplication> extends BaseFragment<A> {

    public static final String KEY_PARENT_VISIBILITY = "key_parent_visibility";

    private boolean parentVisible = true;

    private boolean pageVisible;

    /**
     * 处理返回键
     *
     * @return true表示已消费
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // A missing key keeps the default true, so a top-level fragment depends only on the
            // pager hint.
            parentVisible = args.getBoolean(KEY_PARENT_VISIBILITY, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the hint and any parent visibility from the arguments as soon as the fragment
        // exists.
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    /**
     * Called by the parent page when its own visibility changes.
     */
    public void setParentVisible(boolean visible) {
        parentVisible = visible;
        updateVisibility();
    }

    public boolean isFragmentVisible() {
        return pageVisible;
    }

    /** Same as isFragmentVisible. */
    public boolean isPageVisible() {
        return pageVisible;
    }

    private void updateVisibility() {
        boolean visible = parentVisible && getUserVisibleHint();
        // Returning on no change keeps repeated hints from refiring onVisibilityChanged or walking
        // the children again.
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        // Before the view exists only the flag changes; pages check isFragmentVisible when they
        // start.
        if (getView() != null) {
            onVisibilityChanged(visible);
        }
        // Child pages follow this page.
        if (isAdded()) {
            // Runs only while attached, since the child fragment manager needs a host.
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof BackHandleFragment) {
                    ((BackHandleFragment) child).setParentVisible(visible);
                }
            }
        }
    }

    /**
     * 页面可见性变化
     */
    public void onVisibilityChanged(boolean visible) {
    }
}
