/*
 * Renders a native ad with an icon, title, description, call-to-action text and a large screenshot
 * inside a RatioLayout. One screenshot ImageView is created lazily and reused across binds.
 * bindData empties the ratio layout and re-adds the screenshot only while the holder is active.
 * Otherwise activate rebuilds it from the NativeAd stored under the container's advert_image tag,
 * then prepares the ad.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.RatioLayout;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

import java.util.List;

public class AdvertStyle2ViewHolder extends BaseViewHolder {

    final long createdAt;

    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.btn_download)
    TextView download;
    @Bind(R.id.rl_ad_container)
    RelativeLayout adContainer;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;
    @Bind(R.id.rl_ad_tag_layout)
    ViewGroup adTagLayout;

    /**
     * One ImageView per holder, created on first use by bindScreenshot. removeAllViews in bindData
     * detaches it, and bindScreenshot attaches it again.
     */
    private ImageView screenshotView;

    public AdvertStyle2ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        createdAt = ScreenUtils.getScreenWidth(context);
    }

    public static AdvertStyle2ViewHolder inflate3(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_2, null, false);

        return new AdvertStyle2ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertItem = (AdvertNewsItem) object;
        NativeAd nativeAd = advertItem.getNativeAd();

        // A null icon hides the icon view. An icon with an empty src still shows the view but
        // starts no load.
        IconBean iconBean = nativeAd.getIcon();
        if (iconBean != null) {
            String imgUrl = iconBean.getSrc();
            if (!StringUtils.isEmpty(imgUrl)) {
                NewsImageLoader.loadImage((NewsApplication) AMApplication.getInstance(),
                        imgUrl, R.drawable.default_image, icon);
            }
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        title.setText(nativeAd.getTitle());
        desc.setText(nativeAd.getDesc());
        if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            download.setText(nativeAd.getAdCallToAction());
        }

        adTagLayout.setVisibility(View.GONE);

        mRatioLayout.setPicRatio(2.0F);
        // This also detaches screenshotView, so an inactive holder shows an empty ratio layout
        // until activate calls bindScreenshot.
        mRatioLayout.removeAllViews();

        if (isActive()) {
            nativeAd.clear(adContainer);
            // Order matters: the old state is cleared, the screenshot is put back into the ratio
            // layout, and only then is the ad prepared on the container.
            bindScreenshot(mRatioLayout, nativeAd);
            nativeAd.prepare(adContainer);
        }

        adContainer.setTag(R.id.advert_image, nativeAd);
    }

    /**
     * 广告图
     *
     * @param container 父容器
     * @param nativeAd  广告数据
     */
    private void bindScreenshot(ViewGroup container, NativeAd nativeAd) {
        // Created with the holder's context and kept for later binds, so repeated binds do not
        // create new views.
        if (null == screenshotView) {
            screenshotView = new ImageView(context);
        }

        // removeFromParent comes first because Android throws IllegalStateException when addView
        // gets a view that still has a parent.
        if (!ViewGroupUtils.hasChild(container, screenshotView)) {
            ViewGroupUtils.removeFromParent(screenshotView);
            container.addView(screenshotView);
        }

        List<ScreenshotBean> screenshots = nativeAd.getScreenshots();
        // With no screenshots the view stays attached and shows the default image.
        if (screenshots == null || screenshots.isEmpty()) {
            Glide.clear(screenshotView);
            screenshotView.setImageResource(R.drawable.default_image);
            return;
        }

        // Only the first screenshot is used; any others are ignored.
        String imgUrl = screenshots.get(0).getSrc();
        NewsImageLoader.loadImage((NewsApplication) AMApplication.getInstance(),
                imgUrl, R.drawable.default_image, screenshotView);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        if (adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);

            if (nativeAd != null) {
                adContainer.setTag(null);
            }
        }
    }

    @Override
    public void activate() {
        super.activate();

        if (adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);

            if (nativeAd != null) {
                // Re-adds the screenshot before prepare, the same order bindData uses while
                // active, but without clearing first.
                bindScreenshot(mRatioLayout, nativeAd);
                nativeAd.prepare(adContainer);
            }
        }
    }
}
