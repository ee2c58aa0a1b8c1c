/*
 * Static helpers that turn user actions on news items into analytics: plays, list and item
 * exposure, favorites, source clicks and shares. Some methods fire fixed numeric ids through
 * app.onEvent, and most also build a LogEvent via sendEvent or sendTimedEvent and pass it to
 * app.getLogManager().record. Per-item extra parameters come from the item's extra-info map keyed
 * by the caller's task mark, or from getItemExtra in logShowItemDirect; a missing extra becomes an
 * empty map. A null mark suppresses the LogEvent in the methods that take one.
 */
package com.dalneno.android.news.log;

import android.support.annotation.NonNull;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.util.ContentTypeUtil;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.List;

public final class NewsLogHelper {

    /**
     * Fires fixed id 600001; logSessionEnd mirrors it with 600002.
     */
    public static final void logSessionStart(NewsApplication app, String className) {
        app.onEvent(600001);
    }

    public static final void logSessionEnd(NewsApplication app, String className) {
        app.onEvent(600002);
    }

    /**
     * 播放统计：入口点击，自动播放，播放（详情页内），播放（信息流中）
     *
     * @param app  {@link NewsApplication}
     * @param item {@link BaseNewsItem}
     * @param from 场景值
     */
    public static final void logPlay(NewsApplication app, ATaskMark mark, BaseNewsItem item,
            boolean autoPlay, int from) {
        // The id depends on both the scene and the content type derived from the item's action; a
        // type other than gif or video fires nothing in scenes 100, 1 and 5.
        String type = ContentTypeUtil.getContentType(item.getAction());
        switch (from) {
            case 100:
                switch (type) {
                    case "gif":
                        app.onEvent(500011);
                        break;
                    case "video":
                        app.onEvent(500012);
                        break;
                }
                break;
            // In scene 1 only gif distinguishes autoplay: autoPlay true fires 500021 and false
            // fires 100003, while video fires 100004 either way.
            case 1:
                switch (type) {
                    case "gif":
                        if (autoPlay) {
                            app.onEvent(500021);
                        } else {
                            app.onEvent(100003);
                        }
                        break;
                    case "video":
                        app.onEvent(100004);
                        break;
                }
                break;
            case 5:
                switch (type) {
                    case "video":
                        app.onEvent(500005);
                        break;
                    case "gif":
                        app.onEvent(500006);
                        break;
                }
                break;
            // Scene 4 fires 500010 for any type; scenes not listed fire no id but still reach the
            // LogEvent below.
            case 4:
                app.onEvent(500010);
                break;
        }
        // The LogEvent code is AUTO_PLAY or PLAY and carries the scene unchanged, whichever id
        // fired above.
        if (mark != null) {
            BaseNewsItemExtra extra =
                    item.getExtraInfo() != null ? item.getExtraInfo().get(mark) : null;
            sendEvent(app, extra, item.getNewsId(), item.getRequestId(),
                    autoPlay ? ActionCode.AUTO_PLAY.getCode() : ActionCode.PLAY.getCode(),
                    from);
        }
    }

    /**
     * 记录信息流的展示消息
     *
     * @param sceneCode  场景值
     * @param beginTime  展示开始时间
     * @param newsItems  展示的数据
     */
    public static void logShowList(NewsApplication app, long beginTime, int sceneCode,
            List<BaseNewsItem> newsItems, ATaskMark mark) {
        // A beginTime of -1 skips logging, as does a null or empty list.
        if (newsItems == null || newsItems.isEmpty() || beginTime == -1) {
            return;
        }
        if (mark != null) {
            // One stay time is computed for the whole batch, so every item shares it; with
            // beginTime 3000 ms ago, each item logs stayTime 3000 with the same beginTime.
            long stayTime = System.currentTimeMillis() - beginTime;
            for (BaseNewsItem newsItem : newsItems) {
                // Adverts produce no exposure event.
                if (newsItem instanceof AdvertNewsItem) {
                    continue;
                }
                sendTimedEvent(app, newsItem.getExtraInfo() != null ?
                                newsItem.getExtraInfo().get(mark) : null, newsItem.getNewsId(),
                        newsItem.getRequestId(), ActionCode.SHOW.getCode(), sceneCode, beginTime,
                        stayTime);
            }
        }
    }

    /**
     * Unlike logShowList, the caller supplies stayTime, and only this one item is logged.
     */
    public static void logShowItem(NewsApplication app, BaseNewsItem newsItem, int sceneCode,
            ATaskMark mark, long beginTime, long stayTime) {
        if (newsItem == null) {
            return;
        }
        if (beginTime == -1) {
            return;
        }
        if (mark != null) {
            sendTimedEvent(app, newsItem.getExtraInfo() != null ?
                    newsItem.getExtraInfo().get(mark) : null, newsItem.getNewsId(),
                    newsItem.getRequestId(), ActionCode.SHOW.getCode(), sceneCode, beginTime,
                    stayTime);
        }
    }

    /**
     * Needs no task mark: the extra comes from the item's own getItemExtra, and the event is sent
     * whenever the item and beginTime pass the checks.
     */
    public static void logShowItemDirect(NewsApplication app, BaseNewsItem newsItem, int sceneCode,
            long beginTime, long stayTime) {
        if (newsItem == null) {
            return;
        }
        if (beginTime == -1) {
            return;
        }
        BaseNewsItemExtra extra = newsItem.getItemExtra();
        sendTimedEvent(app, extra, newsItem.getNewsId(), newsItem.getRequestId(),
                ActionCode.SHOW.getCode(), sceneCode, beginTime, stayTime);
    }

    public static void logFavorite(NewsApplication app, @NonNull BaseNewsItem newsItem,
            boolean favorite, int from, ATaskMark mark) {
        if (newsItem == null) {
            return;
        }
        // favorite true fires 300023 and logs NEWS_FAV; false fires 300022 and logs
        // NEWS_CANCEL_FAV.
        if (favorite) {
            app.onEvent(300023);
        } else {
            app.onEvent(300022);
        }
        if (mark != null) {
            BaseNewsItemExtra extra = newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(mark) : null;
            sendEvent(app, extra, newsItem.getNewsId(), newsItem.getRequestId(),
                    favorite ? ActionCode.NEWS_FAV.getCode()
                            : ActionCode.NEWS_CANCEL_FAV.getCode(), from);
        }
    }

    /**
     * 作者专栏头像点击，进入作者专栏
     *
     * @param source  作者专栏
     * @param extra   扩展Key-Value
     * @param codeStr 新闻Code，具体值可查看{@link ActionCode}
     */
    public static void logSourceClick(NewsApplication app, NewsSource source,
            BaseNewsItemExtra extra, int codeStr) {
        if (source == null) {
            return;
        }
        // The source id is used as the log id and the scene is fixed at 202; codeStr becomes the
        // event code as given.
        sendEvent(app, extra, source.getId(), source.getRequestId(), codeStr,
                202);
    }

    /**
     * The caller passes the extra directly instead of a mark; a null extra still logs, with empty
     * params.
     */
    public static void logShare(NewsApplication app, BaseNewsItem newsItem, BaseNewsItemExtra extra,
            int from) {
        if (newsItem == null) {
            return;
        }
        sendEvent(app, extra, newsItem.getNewsId(), newsItem.getRequestId(),
                ActionCode.NEWS_SHARE.getCode(), from);
    }

    /**
     * Builds an untimed event from the code, scene and log id, plus an extra element made from the
     * request id and the extra's params, or an empty map when extra is null.
     */
    private static void sendEvent(NewsApplication app, BaseNewsItemExtra extra, long logId,
            long requestId, int logCode, int scene) {
        LogEvent event = new LogEvent(logCode, scene, logId,
                LogEvent.getLoggerExtraElement(requestId,
                        extra != null ? extra.getExtraParams() : new HashMap()));
        app.getLogManager().record(event);
    }

    /**
     * Timed variant: it also records beginTime and a detail element built from stayTime.
     */
    private static void sendTimedEvent(NewsApplication app, BaseNewsItemExtra extra, long logId,
            long requestId, int logCode, int scene, long beginTime, long stayTime) {
        LogEvent event = new LogEvent(logCode, scene, beginTime, logId,
                LogEvent.getLoggerDetailElement(stayTime),
                LogEvent.getLoggerExtraElement(requestId,
                        extra != null ? extra.getExtraParams() : new HashMap()));
        app.getLogManager().record(event);
    }

}
