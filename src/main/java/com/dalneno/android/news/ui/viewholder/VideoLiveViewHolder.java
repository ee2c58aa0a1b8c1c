/*
 * Shows a live video news item as a snapshot image inside a ratio layout whose ratio is set once
 * in the constructor. bindItem binds the shared news fields through the base class and then fills
 * the snapshot from the item's first image.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * 视频直播播放器
 * 
 */
public class VideoLiveViewHolder extends BaseNewsViewHolder<VideoNewsSummary> {

    @Bind(R.id.player_layout)
    RatioLayout mRatioLayout;
    @Bind(R.id.player_snapshot)
    ImageView playerSnapshot;

    public VideoLiveViewHolder(View itemView, ATaskMark taskMark, int type) {
        super(itemView, taskMark, type);
        mRatioLayout.setPicRatio(2.0F);
    }

    @Override
    public void bindItem(VideoNewsSummary item) {
        super.bindItem(item);
        if (item.getImageList() != null && !item.getImageList().isEmpty()) {
            // When isTextOrImagePattern returns true, the snapshot gets the default drawable and
            // no download starts. With a null or empty image list neither branch runs, and the
            // snapshot keeps whatever it showed before.
            if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
                playerSnapshot.setImageResource(R.drawable.default_image);
            } else {
                Glide.with(app).load(item.getImageList().get(0).getUrl()).asBitmap().centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(playerSnapshot);

            }
        }
    }
}
