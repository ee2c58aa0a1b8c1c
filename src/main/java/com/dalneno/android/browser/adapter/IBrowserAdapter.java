/*
 * Abstract RecyclerView adapter whose subclasses must implement a no-argument refresh().
 */
package com.dalneno.android.browser.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class IBrowserAdapter extends RecyclerView.Adapter {

    public abstract void refresh();

}
