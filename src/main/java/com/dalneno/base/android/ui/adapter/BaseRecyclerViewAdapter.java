package com.dalneno.base.android.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerViewAdapter基类
 */

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
