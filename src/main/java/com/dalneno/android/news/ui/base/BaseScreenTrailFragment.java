/*
 * Fragment base that sends a custom event named by getScreenName on every resume; the name
 * defaults to the class simple name, and app must be a NewsApplication for the cast.
 */
package com.dalneno.android.news.ui.base;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.fragments.BaseFragment;

public abstract class BaseScreenTrailFragment<A extends AMApplication> extends BaseFragment<A> {

	public String getScreenName() {
		return this.getClass().getSimpleName();
	}

    @Override
    public void onResume() {
		super.onResume();
		if (DebugLog.enabled) {
			DebugLog.debug("BaseScreenTrailFragment", " onResume(): " + getScreenName());
		}
		((NewsApplication) app).onCustomEvent(getScreenName());
    }
}
