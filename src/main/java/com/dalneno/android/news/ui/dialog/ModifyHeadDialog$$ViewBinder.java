/*
 * Binds ModifyHeadDialog's menu and progress views and routes clicks on the camera and gallery
 * items to takePhotoFromCamera and takePhotoFromGallery. The clicks go through
 * DebouncingOnClickListener, which drops a second click that arrives before the first has been
 * handled. unbind nulls only the two fields; the click listeners stay on their views.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ModifyHeadDialog$$ViewBinder<T extends ModifyHeadDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu, "field 'menuLayout'");
        target.menuLayout = view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progressLayout'");
        target.progressLayout = view;
        // The camera item is looked up only to attach its listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.take_photo_from_camera, "method 'takePhotoFromCamera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.takePhotoFromCamera();
            }
        });
        view = finder.findRequiredView(source, R.id.take_photo_from_gallery, "method 'takePhotoFromGallery'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.takePhotoFromGallery();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.menuLayout = null;
        target.progressLayout = null;
    }
}
