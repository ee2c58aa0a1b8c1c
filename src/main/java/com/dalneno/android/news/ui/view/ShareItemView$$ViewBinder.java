/*
 * Looks up the icon and platform-name views by resource id inside the given source, casts each to
 * its field type and stores it in the target ShareItemView. unbind clears both fields so the
 * target no longer holds the child views.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ShareItemView$$ViewBinder<T extends ShareItemView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks this
        // id, so both ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.share_platform_image, "field 'shareIcon'");
        target.shareIcon = finder.castView(view, R.id.share_platform_image, "field 'shareIcon'");
        view = finder.findRequiredView(source, R.id.tv_share_platform_name, "field 'tvSharePlatformName'");
        target.tvSharePlatformName = finder.castView(view, R.id.tv_share_platform_name, "field 'tvSharePlatformName'");
    }

    @Override public void unbind(T target) {
        target.shareIcon = null;
        target.tvSharePlatformName = null;
    }
}
