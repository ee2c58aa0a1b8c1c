/*
 * Fills VideoDetailInfoLayout's five view fields from the source hierarchy: title text,
 * praise-or-trample view, view count text, extra channel view and subscribe view. bind looks up
 * each id as required, so a missing id fails at bind time with the field named in the message, and
 * casts it to the field's type; unbind sets all five back to null so the target stops holding the
 * views.
 */
package com.dalneno.android.news.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.android.news.ui.view.PraiseOrTrampleView;
import com.dalneno.android.news.ui.view.SubscribeView;

public class VideoDetailInfoLayout$$ViewBinder<T extends VideoDetailInfoLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ly_video_title, "field 'tvVideoTitle'");
        target.tvVideoTitle = finder.castView(view, R.id.ly_video_title, "field 'tvVideoTitle'");
        view = (View) finder.findRequiredView(source, R.id.view_praise_or_trample, "field 'viewPraiseOrTrample'");
        target.viewPraiseOrTrample = finder.castView(view, R.id.view_praise_or_trample, "field 'viewPraiseOrTrample'");
        view = (View) finder.findRequiredView(source, R.id.tv_eyes_num, "field 'tvEyesNum'");
        target.tvEyesNum = finder.castView(view, R.id.tv_eyes_num, "field 'tvEyesNum'");
        view = (View) finder.findRequiredView(source, R.id.ext_channel_view, "field 'mExtChannelView'");
        target.mExtChannelView = finder.castView(view, R.id.ext_channel_view, "field 'mExtChannelView'");
        view = (View) finder.findRequiredView(source, R.id.subscribe_view, "field 'mSubscribeView'");
        target.mSubscribeView = finder.castView(view, R.id.subscribe_view, "field 'mSubscribeView'");
    }

    /**
     * Clearing the fields lets the views be released while the layout object lives on; the fields
     * must not be used after this.
     */
    @Override
    public void unbind(T target) {
        target.tvVideoTitle = null;
        target.viewPraiseOrTrample = null;
        target.tvEyesNum = null;
        target.mExtChannelView = null;
        target.mSubscribeView = null;
    }
}
