/*
 * Models one news entry for list and detail screens: title, images, share data, source, channel
 * and extras kept per task mark. Equality rests on newsId, while getId returns keyId, a cache key
 * that the two generate methods derive from a task mark. ImageInfo and ShareInfo (with its
 * PosterInfo) are non-static inner classes, so they are built through createImageInfo,
 * createShareInfo and createPosterInfo, which bind each new object to its owner. Read state is
 * taken from the extraInfo map through isReadByExtra.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************
 * 描述：新闻类父类
 ***************************************************/
public class BaseNewsItem implements NewsItem, Serializable {

    /**
     * Public, and written directly by both generate methods as well as by setId. It is what getId
     * hands back, and it stays 0 until one of them runs.
     */
    public long keyId;
    private String pageUrl;
    /**
     * Starts as an empty list and has no setter, so callers fill it through getImageList().add,
     * usually with objects from createImageInfo.
     */
    private List<ImageInfo> imageList = new ArrayList<>();
    private String action;

    private NewsSource newsSource;

    private long newsId;
    private String title;
    private String corner;
    private String editSummary;
    private long publishTime;
    private long requestId;
    private List<BaseNewsItem> relevanceNewsList;
    /**
     * A single extra kept apart from the extraInfo map; isReadByExtra does not look at it.
     */
    private BaseNewsItemExtra mItemExtra;
    /**
     * Extras keyed by the task mark they belong to. This stays null until setExtraInfo is called,
     * and while it is null isReadByExtra answers false.
     */
    private HashMap<ATaskMark, BaseNewsItemExtra> extraInfo;

    private ShareInfo shareInfo;
    private int commentable;

    private boolean isFavorite;

    private int style;

    private String textMark;

    private NewsChannel extChannel;
    private NewsMark markInfo;

    private boolean showSubscribeView;

    public boolean isShowSubscribeView() {
        return showSubscribeView;
    }

    public void setShowSubscribeView(boolean showSubscribeView) {
        this.showSubscribeView = showSubscribeView;
    }

    public NewsChannel getExtChannel() {
        return extChannel;
    }

    public void setExtChannel(NewsChannel mExtChannel) {
        this.extChannel = mExtChannel;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Hands back the stored map itself rather than a copy, so entries changed through it are seen
     * by isReadByExtra.
     */
    public Map<ATaskMark, BaseNewsItemExtra> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<ATaskMark, BaseNewsItemExtra> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public BaseNewsItemExtra getItemExtra() {
        return mItemExtra;
    }

    public void setItemExtra(BaseNewsItemExtra mItemExtra) {
        this.mItemExtra = mItemExtra;
    }

    /**
     * ImageInfo is a non-static inner class and needs an enclosing item, which this factory
     * supplies as this item. The new object is not added to imageList.
     */
    public ImageInfo createImageInfo() {
        return new ImageInfo();
    }

    /**
     * Made here for the same inner-class reason as createImageInfo; the result is not stored until
     * setShareInfo is called.
     */
    public ShareInfo createShareInfo() {
        return new ShareInfo();
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public NewsSource getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(NewsSource newsSource) {
        this.newsSource = newsSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditSummary() {
        return editSummary;
    }

    public void setEditSummary(String editSummary) {
        this.editSummary = editSummary;
    }

    public List<BaseNewsItem> getRelevanceNewsList() {
        return relevanceNewsList;
    }

    public void setRelevanceNewsList(List<BaseNewsItem> relevanceNewsList) {
        this.relevanceNewsList = relevanceNewsList;
    }

    /**
     * Returns the cache key keyId, not newsId, so an item that was never given a key reports 0.
     */
    @Override
    public long getId() {
        return keyId;
    }

    public void setId(long id) {
        this.keyId = id;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public NewsMark getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(NewsMark markInfo) {
        this.markInfo = markInfo;
    }

    /**
     * Scans the extras and stops at the first one marked read. A null or empty map gives false,
     * and a single read extra is enough to count the whole item as read.
     */
    public boolean isReadByExtra() {
        if (extraInfo == null) {
            return false;
        }
        for (BaseNewsItemExtra extra : extraInfo.values()) {
            if (extra.isRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two items with the same newsId are equal even when their style, key or title differ. Because
     * the check uses instanceof, a subclass such as NewsCarouselItem can equal a plain item that
     * has the same ID.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BaseNewsItem))
            return false;
        BaseNewsItem that = (BaseNewsItem) o;
        return newsId == that.newsId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * 以新闻ID为基础，生成主键
     */
    public long generateListCacheKey(ATaskMark mark) {
        // MarkHasher receives the mark, newsId and style. The result replaces keyId and is also
        // returned, so a later getId call sees it.
        keyId = MarkHasher.computeHash(mark, getNewsId(), style);
        return keyId;
    }

    /**
     * Detail variant: the URL takes the place of style in the hash input. It also overwrites
     * keyId, so after calling both methods keyId holds the key from whichever ran last.
     */
    public long generateDetailCacheKey(ATaskMark mark, String url) {
        keyId = MarkHasher.computeHash(mark, getNewsId(), url);
        return keyId;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getCommentable() {
        return commentable;
    }

    public void setCommentable(int commentable) {
        this.commentable = commentable;
    }

    public String getTextMark() {
        return textMark;
    }

    public void setTextMark(String textMark) {
        this.textMark = textMark;
    }

    /**
     * Because this is a non-static inner class, serializing it also writes its enclosing
     * BaseNewsItem through the implicit outer reference.
     */
    public class ImageInfo implements Serializable {
        private String url;

        private int imgWidth;

        private int imgHeight;

        private int imageType;

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }
    }

    /**
     * Share data for the owning item, created through createShareInfo; posterInfoList stays null
     * until it is set.
     */
    public class ShareInfo implements Serializable {
        private String title;
        private String url;
        private String intro;
        private String icon;
        private int sharePlatform;
        private List<PosterInfo> posterInfoList;
        private long taskid;

        /**
         * PosterInfo is itself an inner class of ShareInfo, so it has to be built from a ShareInfo
         * instance. The result is not added to posterInfoList.
         */
        public PosterInfo createPosterInfo() {
            return new PosterInfo();
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSharePlatform() {
            return sharePlatform;
        }

        public void setSharePlatform(int sharePlatform) {
            this.sharePlatform = sharePlatform;
        }

        public List<PosterInfo> getPosterInfoList() {
            return posterInfoList;
        }

        public void setPosterInfoList(List<PosterInfo> posterInfoList) {
            this.posterInfoList = posterInfoList;
        }

        public long getTaskid() {
            return taskid;
        }

        public void setTaskid(long taskid) {
            this.taskid = taskid;
        }

        /**
         * Layout for one share poster: an image URL, an erCode value with its width and height,
         * and an income text, each placed by its own pixel offsets.
         */
        public class PosterInfo implements Serializable {
            private String posterUrl;
            private String erCode;

            private int erCodeWidth;
            private int erCodeHeight;

            /**
             * xPixel/yPixel and xIncomePixel/yIncomePixel are separate coordinate pairs. Their
             * accessors keep the lowercase forms, as in getxPixel.
             */
            private int xPixel;
            private int yPixel;
            private int xIncomePixel;
            private int yIncomePixel;
            private String income;

            public String getPosterUrl() {
                return posterUrl;
            }

            public void setPosterUrl(String posterUrl) {
                this.posterUrl = posterUrl;
            }

            public String getErCode() {
                return erCode;
            }

            public void setErCode(String erCode) {
                this.erCode = erCode;
            }

            public int getxPixel() {
                return xPixel;
            }

            public void setxPixel(int xPixel) {
                this.xPixel = xPixel;
            }

            public int getyPixel() {
                return yPixel;
            }

            public void setyPixel(int yPixel) {
                this.yPixel = yPixel;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public int getxIncomePixel() {
                return xIncomePixel;
            }

            public void setxIncomePixel(int xIncomePixel) {
                this.xIncomePixel = xIncomePixel;
            }

            public int getyIncomePixel() {
                return yIncomePixel;
            }

            public void setyIncomePixel(int yIncomePixel) {
                this.yIncomePixel = yIncomePixel;
            }

            public int getErCodeWidth() {
                return erCodeWidth;
            }

            public void setErCodeWidth(int erCodeWidth) {
                this.erCodeWidth = erCodeWidth;
            }

            public int getErCodeHeight() {
                return erCodeHeight;
            }

            public void setErCodeHeight(int erCodeHeight) {
                this.erCodeHeight = erCodeHeight;
            }
        }
    }
}
