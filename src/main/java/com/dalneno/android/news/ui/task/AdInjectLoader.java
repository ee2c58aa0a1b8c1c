/*
 * Inserts ad placeholder items into a news list cache as pages of news arrive. Subclasses start
 * the news request after executeTask records whether it is a refresh. When that news task
 * succeeds, receiveResult first computes where ads go and inserts AdvertNewsItem entries into the
 * same cache, then requests ad data if none is cached. Ad fetch results come back through the same
 * receiveResult and reach the view when it is an AdDataListener. Counters kept between passes line
 * up the server's position list with the growing list.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class AdInjectLoader extends BaseBrowserPresenter {

    /**
     * Hashed form of the constructor id, used as the ad source cache key and stamped on every
     * inserted ad.
     */
    private final long sourceId;
    private AdSource adSource;
    private AdDataCache adDataCache;

    /**
     * Set on each executeTask and read when the news result arrives, choosing the refresh or
     * load-more branch.
     */
    private boolean isRefresh;

    /**
     * Cache size after the previous pass, including ads inserted then, so later passes see only
     * new news.
     */
    private int lastNewsCount = 0;

    /**
     * Offset added to server positions on load-more; grows by each refreshed batch and each
     * refresh ad.
     */
    private int injectedAdCount = 0;

    /**
     * End of the server-position window covered so far; moves by each load-more batch and its ads.
     */
    private int adCursor = 0;

    private int lastAdCursor = 0;

    private ATaskMark taskMark2;

    private ItemCache newsItemCache;

    private AdModule adModule = app.getAdModule();

    public AdInjectLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark, long sourceId) {
        super(application, cache, taskMark);
        this.sourceId = AdKeyUtils.hashRight(sourceId);
        this.adSource = adModule.getAdSourceCache().getItem(this.sourceId);
        taskMark2 = taskMark;

        newsItemCache = app.getContentModule().getNewsItemCache();
        adDataCache = adModule.getAdDataCache();
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        isRefresh = taskMark.getTaskType() == ATaskMark.TYPE_REFRESH;

        if (DebugLog.DEBUG) {
            DebugLog.info("browser-inject", taskMark2.hashCode() + " 开始请求数据");
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object o) {
        if (taskMark2.equals(taskMark)) {
            if (DebugLog.DEBUG) {
                DebugLog.info("browser-inject", taskMark2.hashCode() + " 新闻数据已请求成功");
            }
            browserView.onProgress(stage);
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                //新闻加载完毕,且成功才开始处理广告信息
                computeAdInsertion();
                // Placeholders exist before ad data is requested, so they fill only from data
                // already cached.
                dispatchAdSource();
            }
        } else if (taskMark instanceof FetchAdDataTaskMark) {

            if (DebugLog.DEBUG) {
                DebugLog.info("browser-inject", taskMark2.hashCode() + " 广告数据已请求成功");
            }
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                DebugLog.infoFormat("browser-tracker", "%d HANDLE_OVER==>%s", taskMark2.hashCode(),
                        taskMark2.toString());
                // Only views implementing AdDataListener are told that an ad load finished.
                if (browserView != null && browserView instanceof AdDataListener) {
                    ((AdDataListener) browserView).onAdLoadFinished();
                }
            }
        }
        super.receiveResult(taskMark, e, o);
    }


    private void dispatchAdSource() {
        if (adSource != null) {
            if (isRefresh && DebugLog.DEBUG) {
                List<Integer> list = adSource.getPositionList();
                StringBuilder sb = new StringBuilder();
                for (Integer i : list) {
                    sb.append(i).append(",");
                }
                DebugLog.info("browser-inject", taskMark2.hashCode() + " 服务端配置的广告位置列表：" + sb.toString());
            }
            //开始请求广告
            requestAd(adSource);
        }
    }


    //计算将广告插入的位置
    private void computeAdInsertion() {
        // Example from zero state: a refresh of 10 gives injectedAdCount 11 after an ad at index
        // 3, and lastNewsCount 11. A load-more of 10 more gives listCount 21 and the window [0,
        // 11]. A configured position 5 lands at 5 + 11 = 16, which is index 15, leaving both
        // cursors at 11.
        int listCount = newsItemCache.getItemCount(taskMark2);
        int newsStepLength = listCount - lastNewsCount;
        // Saved before the early return, so an empty batch still moves the window start forward.
        lastAdCursor = adCursor;
        if (newsStepLength == 0) {
            if (DebugLog.DEBUG) {
                DebugLog.info("browser-inject", taskMark2.hashCode() + " 没有新增加的新闻");
            }
            return;
        }

        if (DebugLog.DEBUG) {
            DebugLog.infoFormat("browser-inject", taskMark2.hashCode() + " 上次数量（%d）,本次总数（%d）", lastNewsCount, listCount);
        }


        if (isRefresh) {
            injectedAdCount += newsStepLength;
        } else {
            adCursor += newsStepLength;
        }

        adSource = adModule.getAdSourceCache().getItem(sourceId);

        // Without a source, the count still advances, so these items are not counted as new again.
        if (adSource == null) {
            lastNewsCount = listCount;
            return;
        }

        int stepAdCount = 0;
        if (isRefresh) {
            // A refresh gets one ad, only when at least four items arrived; insertAdAt(4) targets
            // index 3.
            if (newsStepLength >= 4) {
                if (DebugLog.DEBUG) {
                    DebugLog.info("browser-inject", taskMark2.hashCode() + " 刷新,第3个位置加入广告");
                }
                if (insertAdAt(4)) {
                    stepAdCount++;
                    injectedAdCount++;
                }
            }
        } else {
            if (DebugLog.DEBUG) {
                DebugLog.infoFormat("browser-inject", taskMark2.hashCode() + " 过滤出从%d到%d区间的广告", lastAdCursor, adCursor +1);
            }
            List<Integer> list = filterPositions(lastAdCursor, adCursor + 1,
                    adSource.getPositionList());
            for (int position : list) {
                if (insertAdAt(position + injectedAdCount)) {
                    stepAdCount++;
                }
            }
            // Inserted ads shift later positions, so both cursors move past them.
            lastAdCursor = adCursor + stepAdCount;
            adCursor += stepAdCount;
        }

        // Counting this pass's ads keeps them out of the next step length.
        lastNewsCount = listCount + stepAdCount;
    }

    private boolean insertAdAt(int cursor) {
        if (adSource == null) return false;

        // Positions are one-based: 4 becomes index 3, while 0 stays index 0.
        if (cursor > 0) cursor--;
        Object advert = newsItemCache.getItem(taskMark2, cursor);
        // An ad already at this index blocks a second one here, and the call returns false.
        if (advert instanceof AdvertNewsItem) {
            if (DebugLog.DEBUG) {
                DebugLog.infoFormat("browser-inject", taskMark2.hashCode() + " 第%d个位置,广告已经存在", cursor);
            }
            return false;
        }

        AdvertNewsItem adItem = new AdvertNewsItem();
        adItem.setId(adItem.hashCode());
        adItem.setAdvertSourceId(sourceId);
        newsItemCache.insertItem(taskMark2, Integer.valueOf(cursor), adItem);
        // Fills from whatever data is cached now; with none, the placeholder stays unfilled yet
        // still counts as inserted.
        FetchAdDataTaskMark adTaskMark = adModule.getTaskMarkPool().getFetchAdDataMark(adSource.getAdvertId());
        AdData temp = adDataCache.getAdDataByMark(adTaskMark);
        fillAdItem(adItem, temp);
        return true;
    }


    protected void fillAdItem(AdvertNewsItem adItem, AdData temp) {
        if (temp != null) {
            adItem.setNativeAd(temp.getNativeAd());
            adItem.setShowType(temp.getShowType());
            adItem.setPosition(temp.getPosition());
        }
    }

    private void requestAd(AdSource source) {
        ATaskMark taskMark = adModule.getTaskMarkPool().getFetchAdDataMark(source.getAdvertId());
        // A fetch starts only when nothing is cached for this advert and its pooled mark is not
        // already running.
        boolean isInvalid = adModule.getAdDataCache().getItemCount(taskMark) <= 0;
        if (isInvalid && taskMark.getTaskStatus() != ATaskMark.HANDLE_DOING) {
            if (DebugLog.DEBUG) {
                DebugLog.info("browser-inject", taskMark2.hashCode() + " 广告数据开始请求");
            }

            adModule.getServiceWrapper().createFetchAdDataTask(this, taskMark, sourceId);
        }
    }


    private List<Integer> filterPositions(int left, int right, List<Integer> source) {
        List<Integer> result = new ArrayList<>();
        for (Integer n : source) {
            if (n.intValue() >= left && n.intValue() <= right) {
                result.add(n);
            }
        }
        return result;
    }
}
