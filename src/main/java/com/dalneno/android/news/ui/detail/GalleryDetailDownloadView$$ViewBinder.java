/*
 * Binds the gallery download button to its field and routes clicks on it to the target's
 * downloadImage through ButterKnife's debouncing listener, which suppresses rapid repeated clicks;
 * unbind clears the field.
 */
package com.dalneno.android.news.ui.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class GalleryDetailDownloadView$$ViewBinder<T extends GalleryDetailDownloadView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.download, "field 'mDownLoadVIew' and method 'downloadImage'");
        target.mDownLoadVIew = ((ImageView) finder.castView(view, R.id.download, "field 'mDownLoadVIew'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.downloadImage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mDownLoadVIew = null;
    }


}
