/*
 * Caches news items per task mark and hooks the merge step to keep per-mark extra state. When an
 * earlier instance exists, the new item's extra goes into that instance's mark-keyed map, keeping
 * a read flag that was already set. Related items that also appeared before are linked in the same
 * way. A first-seen item gets a fresh map holding only the current mark, and so does each of its
 * related items. getVideoSummaryList reads a mark's list back, filtered to video summaries.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放新闻列表的新闻对象的缓存
 */
public class NewsItemCache<T extends BaseNewsItem> extends ItemCache<BaseNewsItem> {
    public NewsItemCache(AMApplication app, ItemCacheConfig list) {
        super(app, list);
    }

    @Override
    protected void mergeItem(ATaskMark taskMark, BaseNewsItem t, BaseNewsItem oldT) {
        // A missing extra is replaced by a fresh default one, so this path never puts a null value
        // into a mark map.
        BaseNewsItemExtra itemExtra = t.getItemExtra();
        if (itemExtra == null) {
            itemExtra = new BaseNewsItemExtra();
        }
        if (oldT != null) {
            // Only the video URL is copied onto the older instance; no other field of t is carried
            // over.
            if ((oldT instanceof VideoNewsSummary) && (t instanceof VideoNewsSummary)) {
                ((VideoNewsSummary) oldT).setVideoUrl(((VideoNewsSummary) t).getVideoUrl());
            }
            Map<ATaskMark, BaseNewsItemExtra> extraMaps = oldT.getExtraInfo();
            // The read state is carried over before the put overwrites this mark's entry; without
            // this step, fetching the same mark again would lose the read flag.
            applyReadState(taskMark, itemExtra, extraMaps);
            extraMaps.put(taskMark, itemExtra);
            markRelevanceRead(taskMark, t.getRelevanceNewsList(), oldT.getRelevanceNewsList());
        } else {
            // No earlier instance: t gets a map holding only this mark, and each related item gets
            // its own one-mark map with its extra, or a default one if it has none.
            HashMap<ATaskMark, BaseNewsItemExtra> maps = new HashMap<>();
            maps.put(taskMark, itemExtra);
            t.setExtraInfo(maps);

            //处理相关新闻已读标识
            List<BaseNewsItem> relevanceNewsList = t.getRelevanceNewsList();
            if ((relevanceNewsList != null) && !t.getRelevanceNewsList().isEmpty()) {
                for (BaseNewsItem item : relevanceNewsList) {
                    HashMap<ATaskMark, BaseNewsItemExtra> relevanceMaps = new HashMap<>();
                    BaseNewsItemExtra extra = item.getItemExtra();
                    if (extra == null) {
                        extra = new BaseNewsItemExtra();
                    }
                    relevanceMaps.put(taskMark, extra);
                    item.setExtraInfo(relevanceMaps);
                }
            }
        }
    }

    /**
     * The read flag only ever turns on. If this mark's previous extra was read, the new extra is
     * marked read; an unread or absent entry leaves the new flag as it arrived. Example: old entry
     * read=true and new read=false gives true.
     */
    private void applyReadState(ATaskMark taskMark, BaseNewsItemExtra itemExtra, Map<ATaskMark, BaseNewsItemExtra> extraMaps) {
        BaseNewsItemExtra existItemExtra = extraMaps.get(taskMark);
        if ((existItemExtra != null) && existItemExtra.isRead()) {
            itemExtra.setRead(true);
        }
    }

    /**
     * 如果原相关新闻重复，那么标记为已读
     *
     * @param relevanceNewsList
     * @param oldRelevanceNewsList
     */
    private void markRelevanceRead(ATaskMark taskMark, List<BaseNewsItem> relevanceNewsList, List<BaseNewsItem> oldRelevanceNewsList) {
        // There is nothing to match when either list is null or empty.
        if ((oldRelevanceNewsList == null) || (relevanceNewsList == null)
                || oldRelevanceNewsList.isEmpty() || relevanceNewsList.isEmpty()) {
            return;
        }

        // Pairs old and new related items by id, checking every pair. Only the old item is
        // updated, with its read extra stored under this mark. Example: old [5 read, 7] and new
        // [7, 5] puts item 5's extra under the mark and leaves 7 alone. Null entries in the new
        // list are skipped.
        for (BaseNewsItem oldItem : oldRelevanceNewsList) {
            Map<ATaskMark, BaseNewsItemExtra> oldMaps = oldItem.getExtraInfo();
            for (BaseNewsItem item : relevanceNewsList) {
                if ((item == null) || (item.getId() != oldItem.getId())) {
                    continue;
                }

                BaseNewsItemExtra oldRelevanceExtra = oldItem.getItemExtra();
                if ((oldRelevanceExtra != null) && oldRelevanceExtra.isRead()) {
                    BaseNewsItemExtra relevanceExtra = oldItem.getItemExtra();
                    relevanceExtra.setRead(true);
                    oldMaps.put(taskMark, relevanceExtra);
                }
            }
        }
    }

    /** The video summaries a mark holds (the radio list), in list order. */
    public ArrayList<VideoNewsSummary> getVideoSummaryList(ATaskMark mark) {
        // Filters by runtime type and keeps list order; non-video items are skipped, and a mark
        // that holds none yields an empty list.
        ArrayList<VideoNewsSummary> videos = new ArrayList<VideoNewsSummary>();
        for (BaseNewsItem item : getItemList(mark)) {
            if (item instanceof VideoNewsSummary) {
                videos.add((VideoNewsSummary) item);
            }
        }
        return videos;
    }
}
