/*
 * Measures how long feed items stay on screen and logs a show event for each one seen for at least
 * a second. Items are registered by attachItem and removed by detachItem, keyed by newsId. The
 * host's visibility flag decides whether a new item starts timing at once. onVisibilityChanged
 * restarts timing for all pending items when the host appears, and flushes and resets them when it
 * hides. A flush looks up the news item in the ItemCache and logs it, plus each of its related
 * items, through NewsLogHelper.
 */
package com.dalneno.android.news.log.exposure;

import android.util.LongSparseArray;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.VisibilityListener;

import java.util.List;

public class ExposureTracker implements VisibilityListener {

    private static final boolean DEBUG = false;

    /**
     * A visibleSince of -1 means the item is not being timed. Both that value and visible false
     * make a flush log nothing.
     */
    static class ExposureItem {
        protected long itemId;
        protected long visibleSince;
        protected boolean visible = false;
        protected long newsId;
    }

    private NewsApplication app;
    private LongSparseArray<ExposureItem> pendingItems;
    private ATaskMark taskMark;
    private int sourceType;
    /**
     * Starts true. Items attached while it is false wait with visibleSince -1 until
     * onBecameVisible starts their timing.
     */
    private boolean visible = true;
    private ItemCache itemLoader;

    public ExposureTracker(NewsApplication application, ItemCache itemLoader, ATaskMark taskMark, int sourceType) {
        this.app = application;
        this.itemLoader = itemLoader;
        this.taskMark = taskMark;
        this.sourceType = sourceType;
        pendingItems = new LongSparseArray<>();
    }

    public void attachItem(long itemId, long newsId) {
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.itemId = itemId;
        exposureItem.visibleSince = visible ? System.currentTimeMillis() : -1L;
        exposureItem.visible = visible;
        exposureItem.newsId = newsId;
        if (DEBUG && visible) {
            DebugLog.debug("record-log", "(%s)=>attachItemToBrowser:data(%d)", taskMark, exposureItem.itemId);
        }
        // LongSparseArray replaces an existing key, so attaching the same newsId twice discards
        // the first start time.
        pendingItems.append(newsId, exposureItem);
    }

    public void detachItem(long newsId) {
        ExposureItem item = pendingItems.get(newsId);
        if (item != null) {
            // Flushing before removal logs the time the item was on screen, up to the moment it
            // left.
            flushItem(item);
        }
        pendingItems.delete(newsId);
    }

    // Records the item only if it stayed visible for at least one second
    private void flushItem(ExposureItem exposureItem) {
        if (!exposureItem.visible) {
            return;
        }
        if (exposureItem.visibleSince == -1L) {
            return;
        }
        long current = System.currentTimeMillis();
        long stayTime = current - exposureItem.visibleSince;
        // For example, visibleSince 10,000 and now 10,800 give 800 ms, which is dropped; 11,200
        // gives 1,200 ms, which is logged.
        if (stayTime < 1000) {
            return;
        }
        // The item is fetched at flush time, so an entry already evicted from the cache produces
        // no log.
        BaseNewsItem newsItem = (BaseNewsItem) itemLoader.getItem(exposureItem.newsId);
        if (newsItem != null) {
            recordItem(exposureItem.visibleSince, stayTime, newsItem);
        }
    }

    private void recordItem(long visibleSince, long stayTime, BaseNewsItem newsItem) {
        if (newsItem == null) return;
        if (DEBUG) {
            DebugLog.info("record-log", "(%s)=>recordNewsItem:data(%d)", taskMark, newsItem.getNewsId());
        }
        NewsLogHelper.logShowItem(app, newsItem, sourceType, taskMark, visibleSince, stayTime);
        List<BaseNewsItem> relevanceNewsList = newsItem.getRelevanceNewsList();
        if (relevanceNewsList != null && !relevanceNewsList.isEmpty()) {
            for (BaseNewsItem item : relevanceNewsList) {
                // Related items share the parent's start and stay time, but they are logged under
                // the fixed source type 101 instead of the tracker's sourceType.
                NewsLogHelper.logShowItem(app, item, 101, taskMark, visibleSince, stayTime);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (DEBUG) {
            DebugLog.debug("record-log", "(%s)=>onVisibleChanged<%s>", taskMark,
                    String.valueOf(visible));
        }
        if (visible) {
            onBecameVisible();
        } else {
            onBecameHidden();
        }
    }

    /**
     * This only sets the flag, unlike onVisibilityChanged, so pending items are neither flushed
     * nor restarted; only later attaches are affected.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void onBecameVisible() {
        int size = pendingItems.size();
        for (int i = 0; i < size; i++) {
            ExposureItem exposureItem = pendingItems.valueAt(i);
            if (DEBUG) {
                DebugLog.debug("record-log", "(%s)=>Visible<%s>:data(%d)", taskMark,
                        String.valueOf(true), exposureItem.itemId);
            }
            // Timing restarts from now, so time spent hidden never counts toward stay time.
            exposureItem.visibleSince = System.currentTimeMillis();
            exposureItem.visible = true;
        }
    }

    private void onBecameHidden() {
        int size = pendingItems.size();
        for (int i = 0; i < size; i++) {
            ExposureItem item = pendingItems.valueAt(i);
            if (item != null) {
                flushItem(item);
            }
            // Resetting after the flush stops a later hide or detach from logging the same
            // interval again.
            item.visibleSince = -1L;
            item.visible = false;
        }
    }
}
