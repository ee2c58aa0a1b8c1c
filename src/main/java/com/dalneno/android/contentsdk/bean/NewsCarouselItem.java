/*
 * Groups several news items into one carousel entry that is itself a BaseNewsItem.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***************************************************
 *
 * 描述:轮播新闻
 *
 ***************************************************/
public class NewsCarouselItem extends BaseNewsItem {

    private List<BaseNewsItem> newsItemList = new ArrayList<>();

    public List<BaseNewsItem> getNewsItemList() {
        return newsItemList;
    }

    /**
     * Passes the same map to the carousel and to each child already in newsItemList. Children
     * added later do not receive it, so fill the list first.
     */
    @Override
    public void setExtraInfo(HashMap<ATaskMark, BaseNewsItemExtra> extraInfo) {
        super.setExtraInfo(extraInfo);
        for (BaseNewsItem item : newsItemList) {
            item.setExtraInfo(extraInfo);
        }
    }
}
