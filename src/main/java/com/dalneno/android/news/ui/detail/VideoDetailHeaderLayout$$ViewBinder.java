/*
 * Connects VideoDetailHeaderLayout to its views: bind finds the player container and the
 * next-video tip by id, stores them in the target's fields and makes a click on the tip call
 * hidePlayNextVideoTips, while unbind clears both fields.
 */
package com.dalneno.android.news.ui.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class VideoDetailHeaderLayout$$ViewBinder<T extends VideoDetailHeaderLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: if the id is absent from the source hierarchy, the finder reports an
        // error naming the field instead of leaving it null.
        view = (View) finder.findRequiredView(source, R.id.player_controls, "field 'videoPlayerLayout'");
        target.videoPlayerLayout = finder.castView(view, R.id.player_controls, "field 'videoPlayerLayout'");
        view = (View) finder.findRequiredView(source, R.id.play_next_video_tip, "field 'playNextVideoTip' and method 'hidePlayNextVideoTips'");
        target.playNextVideoTip = finder.castView(view, R.id.play_next_video_tip, "field 'playNextVideoTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hidePlayNextVideoTips();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.videoPlayerLayout = null;
        target.playNextVideoTip = null;
    }
}
