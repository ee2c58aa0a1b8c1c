/*
 * Fills ChannelActivity's channel manager layout field by id and clears it again on unbind; bind
 * fails with the quoted field name if the view is missing.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.channel.ChannelManagerLayout;

public class ChannelActivity$$ViewBinder<T extends ChannelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mChannelManagerLayout = finder.castView((View) finder.findRequiredView(source, R.id.channel_manage_layout, "field \'mChannelManagerLayout\'"), R.id.channel_manage_layout, "field \'mChannelManagerLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.mChannelManagerLayout = null;
    }
}
