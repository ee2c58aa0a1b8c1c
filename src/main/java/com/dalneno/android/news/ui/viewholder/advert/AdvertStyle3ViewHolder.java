/*
 * Renders a native ad as a small-picture row using the same ad_view_style_1 layout as
 * AdvertStyle1ViewHolder. Its picture always comes from the first screenshot, and the thumbnail is
 * reset to the default image before every load. bindData stores the NativeAd under the container's
 * advert_image tag. onPrepare clears the ad and removes the tag, and activate prepares it again.
 * Instances come from inflate4 or from subclasses through the protected constructor.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 小图
 */
public class AdvertStyle3ViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_thumbnail)
    ImageView icon;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_download)
    TextView download;

    @Bind(R.id.rl_ad_container)
    ViewGroup adContainer;
    @Bind(R.id.rl_ad_tag_layout)
    ViewGroup adTagLayout;

    public static AdvertStyle3ViewHolder inflate4(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_1, null, false);

        return new AdvertStyle3ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertItem = (AdvertNewsItem) object;
        NativeAd nativeAd = advertItem.getNativeAd();

        // With no screenshots or an empty src, the thumbnail shows the default image.
        Glide.clear(icon);
        // Resetting before the lookup covers both the no-screenshot case and the empty-src case,
        // so neither needs an else branch.
        icon.setImageResource(R.drawable.default_image);
        List<ScreenshotBean> screenshotBeans = nativeAd.getScreenshots();
        if (screenshotBeans != null && !screenshotBeans.isEmpty()) {
            String imgUrl = screenshotBeans.get(0).getSrc();
            if (!StringUtils.isEmpty(imgUrl)) {
                NewsImageLoader.loadImage((NewsApplication) AMApplication.getInstance(),
                        imgUrl, R.drawable.default_image, icon);
            }
        }

        title.setText(nativeAd.getTitle());
        // An empty call to action keeps the download text from the layout or from the previous ad.
        if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            download.setText(nativeAd.getAdCallToAction());
        }

        adTagLayout.setVisibility(View.GONE);

        // While active, the ad is cleared and prepared on the container at once; while inactive,
        // activate prepares it later from the tag.
        if (isActive()) {
            nativeAd.clear(adContainer);
            nativeAd.prepare(adContainer);
        }

        // Stored even when inactive, so activate can find the ad once the holder becomes active.
        adContainer.setTag(R.id.advert_image, nativeAd);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        if (adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);

            if (nativeAd != null) {
                nativeAd.clear(adContainer);
                // Clears the ad and drops the tag, so a later activate does nothing until the next
                // bindData.
                adContainer.setTag(R.id.advert_image, null);
            }
        }
    }

    @Override
    public void activate() {
        super.activate();

        if (adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);

            if (nativeAd != null) {
                // Prepares without clearing; clearing happens in onPrepare or at the next active
                // bind.
                nativeAd.prepare(adContainer);
            }
        }
    }

    /**
     * Binds the annotated fields at once, so they are set before any bindData call.
     */
    protected AdvertStyle3ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
