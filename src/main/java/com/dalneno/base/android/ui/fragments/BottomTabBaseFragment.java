/*
 * Base for bottom-tab pages. onCreateView passes only the inflater to the subclass's createView
 * and returns that view, ignoring the container and any saved state, so a subclass builds its
 * whole page from the inflater alone.
 */
package com.dalneno.base.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.base.android.mob.AMApplication;

/**
 * A page of the bottom tab bar; subclasses only build their view.
 */
public abstract class BottomTabBaseFragment<A extends AMApplication> extends BackHandleFragment<A> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    protected abstract View createView(LayoutInflater inflater);
}
