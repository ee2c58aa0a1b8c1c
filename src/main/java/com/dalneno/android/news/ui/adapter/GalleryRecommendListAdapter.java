/*
 * Builds the holders for a gallery recommendation list whose rows can be adverts, channel
 * entrances or thumbnail items. getItemViewType derives a type number from the item itself, and
 * onCreateViewHolder maps that number onto a holder class, so the two methods must agree on the
 * same numbers. Any type that is not matched, including 4, gets a thumbnail holder.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.BlackThumbnailViewHolder;
import com.dalneno.android.news.ui.viewholder.ChannelEntranceViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle1ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle3ViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class GalleryRecommendListAdapter extends BaseBrowserAdapter {

    public GalleryRecommendListAdapter(FragmentActivity activity, ItemCache taskCenter,
                                       ATaskMark taskMark) {
        super(activity, taskCenter, taskMark);
    }

    @Override
    public int getItemViewType(int position) {
        // The advert check comes first, so an item that is both AdvertNewsItem and BaseNewsItem
        // takes its show type, not its style. An item that is neither, including null, gets type
        // 4.
        Object item = getItemAt(position);
        int type;
        if (item instanceof AdvertNewsItem) {
            AdvertNewsItem ad = (AdvertNewsItem) item;
            type = ad.getShowType();
        } else if (item instanceof BaseNewsItem) {
            BaseNewsItem newsItem = (BaseNewsItem) item;
            type = newsItem.getStyle();
        } else {
            type = 4;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            // advert show types
            case 100000:
                holder = AdvertStyle0ViewHolder.createViewHolder(parent.getContext(), taskMark);
                break;
            case 100001:
                // Only this advert style is inflated here, from ad_view_style_black_1, and then
                // wrapped. The other advert cases hand creation to static methods on their holder
                // classes.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view_style_black_1, null, false);
                holder = AdvertStyle1ViewHolder.wrap(view);
                break;
            case 100002:
                holder = AdvertStyle2ViewHolder.inflate3(parent.getContext());
                break;
            case 100003:
                holder = AdvertStyle3ViewHolder.inflate4(parent.getContext());
                break;
            // channel entrance style
            case 21:
                View channelEntrenceView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_black_channel_entrance, null, false);
                holder = new ChannelEntranceViewHolder(channelEntrenceView, taskMark, getSpanCount());
                break;
            case 4:
            default:
                View thumbnailView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_black_thumbnail_image_video, null, false);
                // The holder also receives viewType, so a style that falls through to default
                // still reaches it.
                holder = new BlackThumbnailViewHolder(thumbnailView, viewType, taskMark, getSpanCount());
                break;
        }
        return holder;
    }

    /**
     * The value is fixed at 7 and is passed to both the channel entrance and thumbnail holders, so
     * overriding it changes both.
     */
    public int getSpanCount() {
        return 7;
    }

}
