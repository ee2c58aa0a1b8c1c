/*
 * Renders one system notice row with a title, an optional thumbnail, optional body text and a
 * publish time, and opens the notice's detail page on tap. The constructor binds the views.
 * bindData stores the item and fills the views, and lookOverDetail reads that stored item, so it
 * depends on bindData having run first.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.RatioLayout;

public class SystemInformsViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.iv_thumbnail)
    ImageView ivThumbnail;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_content)
    TextView tvContent;

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;


    NewsApplication newsApplication = (NewsApplication) NewsApplication.getInstance();

    SystemInformsItem item;

    public SystemInformsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.ly_occupied)
    void lookOverDetail() {
        // The event is reported before navigation. The page opened is the detail URL of the item
        // set by the last bindData call.
        newsApplication.onEvent(400047);
        IntentNavigator.openWebPage("", item.getDetailUrl(), false, 0);
    }

    @Override
    public void bindData(Object data) {
        mRatioLayout.setPicRatio(2.0f);
        item = (SystemInformsItem) data;
        tvTitle.setText(item.getTitle());
        // TextUtils.isEmpty is true for both null and an empty string, so an item with no
        // thumbnail URL hides the whole ratio layout instead of showing the placeholder.
        if (!TextUtils.isEmpty(item.getThumbnaillUrl())) {
            mRatioLayout.setVisibility(View.VISIBLE);
            Glide.with(app).load(item.getThumbnaillUrl()).asBitmap().centerCrop().placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).into(ivThumbnail);

        } else {
            mRatioLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        } else
            tvContent.setVisibility(View.GONE);

        tvTime.setText(item.getPublicTime());
    }
}
