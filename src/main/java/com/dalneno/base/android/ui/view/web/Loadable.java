/*
 * Lets a caller ask whether an object has finished loading its content.
 */
package com.dalneno.base.android.ui.view.web;

public interface Loadable {
	public boolean isLoaded();
}
