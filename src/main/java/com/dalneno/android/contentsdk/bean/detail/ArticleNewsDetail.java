/*
 * The detail record of an image-and-text news item. It adds these fields to the inherited summary
 * fields: body content, media URL, open type, tags, a map of inline resources, praise info, two
 * page flags, three mining durations and an author id. Each field except res is a plain value with
 * its own getter and setter, and no method reads another field. Because the class is Serializable,
 * every field type must itself be serializable for Java serialization of an instance to succeed.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.SizeBean;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图文新闻详情实体类
 * 
 */
public class ArticleNewsDetail extends ArticleNewsSummary implements Serializable{
	/**
	 * Starts as an empty ArrayList and this class has no setter for it, so getRes never returns
	 * null here; callers fill it by adding to the returned list.
	 */
	private List<GalleryItem> res = new ArrayList<GalleryItem>();
    /** 跳转方式 */
    private int openType;
    /** 媒体Url */
    private String mediaUrl;
    /** 详情内容*/
    private String content;
    /** 标签列表*/
    private List<NewsTag> tags;
    /** 文中插入资源集合 */
    private Map<String, List<GalleryItem>> gallery;
    /** 点赞信息 */
    private SizeBean mNewsPraiseInfo;

    /** 是否为活动页 */
    private boolean activityPage;
    
    /** 是否隐藏查看来源 */
    private boolean hideViewSource;
    
    /** 作者挖宝时长 **/
    private long authorMiningTimeLength;
    
    /** 主角挖宝时长 **/
    private long masterMiningTimeLength;
    
    /** 自己挖宝时长 **/
    private long myMiningTimeLength;
    
    /** 作者ID*/
    private long authorId;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
    
    /**
     * Returns the live list rather than a copy, so anything a caller adds or removes changes this
     * object's state.
     */
    public List<GalleryItem> getRes() {
        return res;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null until setTags is called, so callers must null-check before iterating.
     */
    public List<NewsTag> getTags() {
        return tags;
    }

    public void setTags(List<NewsTag> tags) {
        this.tags = tags;
    }

    /**
     * Each key maps to a list of gallery items; the whole map stays null until setGallery is
     * called, unlike res, which starts empty.
     */
    public Map<String, List<GalleryItem>> getGallery() {
        return gallery;
    }

    public void setGallery(Map<String, List<GalleryItem>> gallery) {
        this.gallery = gallery;
    }

    /**
     * The accessor names drop the field's m prefix; the object stored by the setter is returned as
     * is.
     */
    public SizeBean getNewsPraiseInfo() {
        return mNewsPraiseInfo;
    }

    public void setNewsPraiseInfo(SizeBean mNewsPraiseInfo) {
        this.mNewsPraiseInfo = mNewsPraiseInfo;
    }

    /**
     * Defaults to false when never set, as does hideViewSource below.
     */
    public boolean isActivityPage() {
    	return activityPage;
    }
    
    public void setActivityPage(boolean activityPage) {
    	this.activityPage = activityPage;
    }
    
    public boolean isHideViewSource() {
        return hideViewSource;
    }

    public void setHideViewSource(boolean hideViewSource) {
        this.hideViewSource = hideViewSource;
    }

	/**
	 * The three mining durations and the author id default to 0 when never set; this class fixes
	 * no unit for the durations.
	 */
	public long getAuthorMiningTimeLength() {
		return authorMiningTimeLength;
	}

	public void setAuthorMiningTimeLength(long authorMiningTimeLength) {
		this.authorMiningTimeLength = authorMiningTimeLength;
	}

	public long getMasterMiningTimeLength() {
		return masterMiningTimeLength;
	}

	public void setMasterMiningTimeLength(long masterMiningTimeLength) {
		this.masterMiningTimeLength = masterMiningTimeLength;
	}

	public long getMyMiningTimeLength() {
		return myMiningTimeLength;
	}

	public void setMyMiningTimeLength(long myMiningTimeLength) {
		this.myMiningTimeLength = myMiningTimeLength;
	}

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}
}
