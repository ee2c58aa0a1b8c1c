/*
 * Raw-typed BaseFragment subclass that adds no behavior.
 */
package com.dalneno.android.news.ui.base;

import com.dalneno.base.android.ui.fragments.BaseFragment;

public class BaseViewPagerFragment extends BaseFragment {
}
