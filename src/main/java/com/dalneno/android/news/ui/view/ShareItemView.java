/*
 * Provides one entry of a share panel, an icon above or beside a platform name. Every constructor
 * funnels into the three-argument one, which inflates the item layout into this view and binds the
 * two child fields. Callers then use bindShareInfo to fill the icon and label and to give the
 * whole view an id, which identifies the entry.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 分享面板view
 */
public class ShareItemView extends CommonInfoView<NewsApplication> {

    @Bind(R.id.share_platform_image)
    ImageView shareIcon;
    @Bind(R.id.tv_share_platform_name)
    TextView tvSharePlatformName;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and binding happen here, so the child fields are set before any caller can
        // reach bindShareInfo.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views as children of this view rather
        // than returning a detached tree.
        View rootView = inflater.inflate(R.layout.view_share_item, this);
        // Binding must follow inflation, because the ids are looked up among the views just added.
        ButterKnife.bind(this, rootView);
    }

    public void bindShareInfo(int drawableResId, String sourceName, int id) {
        shareIcon.setImageResource(drawableResId);
        tvSharePlatformName.setText(sourceName);
        // The given id replaces any id the view received from XML.
        setId(id);
    }
}
