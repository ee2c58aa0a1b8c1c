/*
 * Displays a gallery news item as up to three thumbnails plus an image-count tip. bindItem lets
 * the base holder bind the shared item data and casts currentItem to a gallery summary. It then
 * loads the images by index and hands the summary and tip views to the UI helper to show the
 * count.
 */
package com.dalneno.android.news.ui.viewholder;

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

public class GalleryViewHolder extends BaseNewsViewHolder<BaseNewsItem> {

    private GalleryNewsSummary gallerySummary;
    @Bind(R.id.iv_gallery1)
    ImageView galleryImage1;
    @Bind(R.id.iv_gallery2)
    ImageView galleryImage2;
    @Bind(R.id.iv_gallery3)
    ImageView galleryImage3;

    @Bind(R.id.tv_tips)
    LinearLayout mTips;

    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;

    public GalleryViewHolder(View itemView, ATaskMark taskMark, int type) {
        super(itemView, taskMark, type);
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        super.bindItem(item);
        gallerySummary = (GalleryNewsSummary) currentItem;
        List<BaseNewsItem.ImageInfo> imageList = item.getImageList();
        // Each slot loads only when the list has an image at that index. With two images, slots
        // one and two load and galleryImage3 is left as it was; an empty list loads none.
        if (imageList.size() > 0) {
            NewsImageLoader.loadImage(app, imageList.get(0).getUrl(), R.drawable.default_image, galleryImage1);
        }
        if (imageList.size() > 1) {
            NewsImageLoader.loadImage(app, imageList.get(1).getUrl(), R.drawable.default_image, galleryImage2);
        }
        if (imageList.size() > 2) {
            NewsImageLoader.loadImage(app, imageList.get(2).getUrl(), R.drawable.default_image, galleryImage3);
        }

        app.getUiUtil().bindGalleryCount(gallerySummary, mTips, mTipsNum);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }
}
