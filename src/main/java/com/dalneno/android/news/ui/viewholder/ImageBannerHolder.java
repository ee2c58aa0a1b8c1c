/*
 * Shows the header of a gallery topic. After the base banner binding, it loads the first gallery
 * image into the large image view. It then has the UI helper fill in the image-count tip and the
 * related-items list, using the banner's container, task mark and bottom padding.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 图集专题: 头部大图
 */
public class ImageBannerHolder extends BannerHolder {

    private static final String TAG = "ImageBannerHolder";
    private GalleryNewsSummary gallerySummary;

    @Bind(R.id.tv_tips)
    LinearLayout mTips;
    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_simple)
    ImageView simpleImage;

    public ImageBannerHolder(View itemView, ATaskMark taskMark, int type) {
        super(itemView, taskMark, type);
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        super.bindItem(item);
        gallerySummary = (GalleryNewsSummary) currentItem;
        List<BaseNewsItem.ImageInfo> imageList = gallerySummary.getImageList();
        // An empty image list, or no app, falls back to the default image. Otherwise only the
        // first image's URL is passed to loadGifAwareImage, with default_image as its fallback.
        if (gallerySummary.getImageList().isEmpty() || app == null) {
            simpleImage.setImageResource(R.drawable.default_image);
        } else {
            String imageUrl = imageList.get(0).getUrl();
            NewsImageLoader.loadGifAwareImage(app, imageUrl, simpleImage, R.drawable.default_image);
        }

        app.getUiUtil().bindGalleryCount(gallerySummary, mTips, mTipsNum);
        app.getUiUtil().bindRelevanceList(gallerySummary, newsContainer, mRecyclerView, taskMark, bottomPadding);
    }

}
