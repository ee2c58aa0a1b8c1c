/*
 * Binds a gallery news item to a banner row whose image crop follows the first image's aspect
 * ratio. bindItem sorts the ratio into normal, tall or wide and passes the raw size and type to
 * the image view. It then shows a placeholder in text-only mode or when there are no images, or
 * loads the image through Glide with a crop sized to the screen width. GIF URLs skip the crop and
 * are center-cropped. The gallery count and the related-news list are bound last.
 */
package com.dalneno.android.news.ui.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.glide.CropTransformation;
import com.dalneno.base.android.ui.view.ImageView.TopCropImageView;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.List;

/**
 * 主要自动适配宽高比的banner
 *
 */

public class AutoSizeBannerHolder extends BaseNewsViewHolder<BaseNewsItem> {
    private static final String TAG = "AutoSizeBannerHolder";

    /**
     * Set by casting the bound item, so every item passed to this holder must be a
     * GalleryNewsSummary.
     */
    private GalleryNewsSummary newsSummary;
    @Bind(R.id.iv_simple)
    TopCropImageView simpleImage;
    @Bind(R.id.tv_tips)
    LinearLayout mTips;
    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;
    @Bind(R.id.tv_full_image_tip)
    TextView mTipsFullImage;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    //宽高比小于 0.5263158 是细长图，大于 3.75 是宽图。  0 1 2 ,  普通正常,细长图,宽图。
    private int sizeType = 0;

    public AutoSizeBannerHolder(View itemView, ATaskMark taskMark, int position) {
        super(itemView, taskMark, position);
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        super.bindItem(item);
        newsSummary = (GalleryNewsSummary) currentItem;
        boolean isGif = false;

        if (newsSummary.getImageList() != null && !newsSummary.getImageList().isEmpty()) {
            int imageWidth = newsSummary.getImageList().get(0).getImgWidth();
            int imageHeight = newsSummary.getImageList().get(0).getImgHeight();

            // Image type 1 is treated as an animated image and shows the full-image tip.
            if (newsSummary.getImageList().get(0).getImageType() == 1) {
                isGif = true;
            }

            simpleImage.setRawWidth(imageWidth);
            simpleImage.setRawHeight(imageHeight);

            // Examples: 500x1000 gives 0.5, below 0.5263158, so tall; 1500x300 gives 5, above
            // 3.75, so wide; 1200x800 gives 1.5, so normal. A zero height with a nonzero width
            // divides to Infinity and counts as wide; 0x0 gives NaN, which fails both tests and
            // stays normal.
            float rawRatio = (float) imageWidth / (float) imageHeight;

            if (rawRatio < 0.5263158f) {
                sizeType = 1;
            } else if (rawRatio > 3.75) {
                sizeType = 2;
            } else {
                sizeType = 0;
            }
        }
        simpleImage.setSizeType(sizeType);

        List<BaseNewsItem.ImageInfo> images = newsSummary.getImageList();

        // With no images or no app instance the default image is shown without checking text-only
        // mode.
        if (images != null && !images.isEmpty() && app != null) {
            if (isTextOnlyMode()) {
                showDefaultImage();
            } else {
                bindBannerImage(images);
            }
        } else {
            simpleImage.setImageResource(R.drawable.default_image);
        }

        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        mTipsFullImage.setVisibility(isGif ? View.VISIBLE : View.INVISIBLE);

        app.getUiUtil().bindGalleryCount(newsSummary, mTips, mTipsNum);
        app.getUiUtil().bindRelevanceList(newsSummary, newsContainer, mRecyclerView, taskMark, bottomPadding);
    }


    private boolean isTextOnlyMode() {
        return app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
    }

    private void showDefaultImage() {
        simpleImage.setBackgroundResource(R.drawable.default_image);
        simpleImage.setImageResource(R.drawable.default_image_transparent);
    }

    /**
     * The thresholds match the crops: 1/1.9 is about 0.5263158, and 3.75 is the wide crop's
     * divisor. On a 1080 px screen a tall image is top-cropped to 1080 x 2052 and a wide one
     * center-cropped to 1080 x 288; normal images get a center crop with 0 x 0.
     */
    private void bindBannerImage(List<BaseNewsItem.ImageInfo> images) {
        String simplePicUrl = images.get(0).getUrl();

        switch (sizeType) {
            case 0:
                //正常图
                loadImage(simplePicUrl, new CropTransformation(app, 0, 0, CropTransformation.CropType.CENTER));
                break;
            case 1:
                //细长图
                loadImage(simplePicUrl, new CropTransformation(app, ScreenUtils.getScreenWidth(app), (int) (ScreenUtils.getScreenWidth(app) * 1.9f), CropTransformation.CropType.TOP));
                break;
            case 2:
                //宽图
                loadImage(simplePicUrl, new CropTransformation(app, ScreenUtils.getScreenWidth(app), (int) (ScreenUtils.getScreenWidth(app) / 3.75f), CropTransformation.CropType.CENTER));
                break;
            default:
                break;
        }
    }

    /**
     * An empty URL falls back to the placeholder. The GIF test is a case-insensitive suffix check;
     * GIFs ignore the given transformation, skip the memory cache and keep the source on disk.
     */
    private void loadImage(String url, Transformation<Bitmap> transformation) {
        if (StringUtils.isEmpty(url)) {
            showDefaultImage();
        } else {
            if (url.toLowerCase().endsWith(".gif")) {
                Glide.with(app)
                        .load(url)
                        .asGif()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .centerCrop()
                        .into(simpleImage);
            } else {
                Glide.with(app)
                        .load(url)
                        .bitmapTransform(transformation)
                        .dontAnimate()
                        .into(simpleImage);

            }
        }
    }
}
