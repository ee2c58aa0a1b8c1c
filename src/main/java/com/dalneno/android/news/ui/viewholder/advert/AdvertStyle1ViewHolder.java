/*
 * Renders a native ad as a row with a small picture, a title and call-to-action text. bindData
 * fills these views and stores the NativeAd on the ad container under the advert_image tag key.
 * The ad is attached to the container right away only while the holder is active. Otherwise
 * activate reads the tag back later and prepares it. onPrepare clears the ad from the container
 * and removes the tag, so the tag carries the ad between binding and the lifecycle callbacks.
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
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.List;

/**
 * 小图片
 */
public class AdvertStyle1ViewHolder extends BaseViewHolder {

    final long createdAt;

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

    /**
     * Chooses the picture source: true takes the first screenshot's src, false takes the icon's
     * src.
     */
    private boolean useScreenshot = true;

    public AdvertStyle1ViewHolder(View view) {
        super(view);
        // Must run before bindData, which uses the bound fields; binding throws if the layout
        // lacks any required view.
        ButterKnife.bind(this, view);

        createdAt = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Inflates ad_view_style_1 with no parent; wrap instead uses a view the caller already has.
     */
    public static AdvertStyle1ViewHolder inflate2(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_1, null, false);

        return new AdvertStyle1ViewHolder(view);
    }

    public static AdvertStyle1ViewHolder wrap(View view) {
        return new AdvertStyle1ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertItem = (AdvertNewsItem) object;
        // The item must already carry a native ad, as fillAdData in AdvertStyle0ViewHolder sets; a
        // null one throws on the first access below.
        NativeAd nativeAd = advertItem.getNativeAd();

        // Stays empty when there are no screenshots. The load is then skipped and the thumbnail
        // shows the default image.
        String imgUrl = "";
        if (useScreenshot) {
            List<ScreenshotBean> screenshotBeans = nativeAd.getScreenshots();
            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                imgUrl = screenshotBeans.get(0).getSrc();
            }
        } else {
            // In icon mode getIcon() must be non-null, because no check is made before reading its
            // src.
            imgUrl = nativeAd.getIcon().getSrc();
        }

        if (!StringUtils.isEmpty(imgUrl)) {
            NewsImageLoader.loadImage((NewsApplication) AMApplication.getInstance(),
                    imgUrl, R.drawable.default_image, icon);
        } else {
            // Cancels any pending load for this reused ImageView, so an earlier ad's image cannot
            // replace the default after it is set.
            Glide.clear(icon);
            icon.setImageResource(R.drawable.default_image);
        }

        title.setText(nativeAd.getTitle());
        // An empty call to action leaves the download text as it was, either the layout's text or
        // the previous ad's.
        if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            download.setText(nativeAd.getAdCallToAction());
        }

        adTagLayout.setVisibility(View.GONE);

        // While active, the ad is cleared and then prepared on the container at once. While
        // inactive, activate prepares it later from the tag.
        if (isActive()) {
            nativeAd.clear(adContainer);
            nativeAd.prepare(adContainer);
        }

        // The tag is stored whether or not the holder is active, so onPrepare and activate can
        // always find the bound ad.
        adContainer.setTag(R.id.advert_image, nativeAd);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        if (adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);

            if (nativeAd != null) {
                nativeAd.clear(adContainer);
                // With the tag removed, a later activate does nothing until bindData stores an ad
                // again.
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
                // Prepares without clearing first; onPrepare is the step that clears.
                nativeAd.prepare(adContainer);
            }
        }
    }
}
