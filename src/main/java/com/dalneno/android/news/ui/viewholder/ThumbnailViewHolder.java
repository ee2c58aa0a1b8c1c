/*
 * Renders a news item with one picture and marks it as video or gif according to the style given
 * at construction. bindItem first lets the base class bind the shared fields and set currentItem.
 * It then sets the flag views, resets the picture to the default drawable and loads the first
 * image URL over it. For video rows in list type 16, it also shows a playing flag when the
 * player's engine id matches this item.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class ThumbnailViewHolder extends BaseNewsViewHolder<BaseNewsItem> {

    /**
     * Style code fixed for each holder: 5 shows the video flag, 12 shows the gif flag, and any
     * other value shows neither.
     */
    private int itemStyle;

    @Bind(R.id.iv_simple)
    ImageView simpleImage;

    @Bind(R.id.iv_video_flag)
    ImageView videoFlag;
    @Bind(R.id.iv_gif_flag)
    ImageView gifFlag;

    @Bind(R.id.tv_playing_flag)
    ImageView playingFlag;

    public ThumbnailViewHolder(View itemView, int style, ATaskMark mark, int listType) {
        super(itemView, mark, listType);
        itemStyle = style;
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        super.bindItem(item);
        List<BaseNewsItem.ImageInfo> imgList = currentItem.getImageList();
        if (itemStyle == 5) {
            gifFlag.setVisibility(View.INVISIBLE);
            videoFlag.setVisibility(View.VISIBLE);
            simpleImage.setImageResource(R.drawable.default_image);
            // The playing flag is only updated for list type 16. In other lists its visibility
            // stays as it already was.
            if(listType == 16){
                if(app.getPlayerModule().getShellPlayer().isEngineId(item.getId())){
                    playingFlag.setVisibility(View.VISIBLE);
                }else{
                    playingFlag.setVisibility(View.GONE);
                }
            }

        } else if (itemStyle == 12) {
            gifFlag.setVisibility(View.VISIBLE);
            videoFlag.setVisibility(View.INVISIBLE);
            simpleImage.setImageResource(R.drawable.default_image);
        } else {
            videoFlag.setVisibility(View.INVISIBLE);
            gifFlag.setVisibility(View.INVISIBLE);
            simpleImage.setImageResource(R.drawable.default_image);
        }


        // Each branch above resets the picture to default_image, so an empty image list leaves
        // that default in place. Otherwise only the first image's URL is loaded.
        if (!imgList.isEmpty()) {
            String url = imgList.get(0).getUrl();
            if (itemStyle == 5 || itemStyle == 12) {
                NewsImageLoader.loadGifAwareImage(app, url, simpleImage, R.drawable.default_image);
            } else {
                NewsImageLoader.loadGifAwareImage(app, url, simpleImage, R.drawable.default_image);
            }
        }

    }

    @Override
    protected void bindTitle() {
        title.setText(currentItem.getTitle());
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }
    @Override
    public int getSourceWide() {
        return app.getResources().getInteger(R.integer.news_item_source);
    }
}
