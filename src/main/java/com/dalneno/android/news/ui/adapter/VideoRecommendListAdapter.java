/*
 * Chooses each row's view type from the class of its news item, relies on `BaseNewsAdapter` for
 * everything else, and reports list type 16. Adverts use their show type. GIF items keep style 13,
 * or else get 14 or 7 by play type. Video items always get 5, and other news items use their
 * style. Anything that is not a `BaseNewsItem`, null included, gets 3.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class VideoRecommendListAdapter extends BaseNewsAdapter {
    public VideoRecommendListAdapter(FragmentActivity activity, ItemCache requestManager, ATaskMark taskMark) {
        super(activity, requestManager, taskMark);
    }

    @Override
    public int getItemViewType(int position) {

        Object t = getItemAt(position);

        int type = 3;

        if (t instanceof BaseNewsItem) {
            BaseNewsItem baseItem = (BaseNewsItem) t;

            if (baseItem instanceof AdvertNewsItem) {
                type = ((AdvertNewsItem) baseItem).getShowType();
            } else if (baseItem instanceof GifNewsSummary) {
                // Example: a GIF with style 13 stays 13; a GIF with style 2 and play type 4
                // becomes 14, and with play type 1 becomes 7.
                if (baseItem.getStyle() == 13) {
                    type = baseItem.getStyle();
                } else {
                    // 播放方式为4时按14显示, 否则按7显示
                    if (((GifNewsSummary) baseItem).getPlayType() == 4) {
                        type = 14;
                    } else {
                        type = 7;
                    }
                }

            } else if (baseItem instanceof VideoNewsSummary) {
                // A video item's own style is ignored here.
                type = 5;
            } else {
                type = baseItem.getStyle();
            }
        } else {
            type = 3;
        }

        return type;
    }

    @Override
    public int getListType() {
        return 16;
    }
}
