/*
 * Adds praise info, three mining durations and an author id to the video summary. These are the
 * same fields the article detail bean carries, each kept as a plain value with a getter and a
 * setter. Unlike the article detail, this class does not itself declare Serializable.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.SizeBean;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;

/**
 * 视频新闻详情
 * 
 */
public class VideoNewsDetail extends VideoNewsSummary {
	
	/** 点赞信息 */
    private SizeBean mNewsPraiseInfo;
	/** 作者挖宝时长 **/
	private long authorMiningTimeLength;
	/** 主角挖宝时长 **/
	private long masterMiningTimeLength;
	/** 自己挖宝时长 **/
	private long myMiningTimeLength;
	/** 作者ID*/
	private long authorId;
	
	
	/**
	 * Null until setNewsPraiseInfo is called; the getter hands back the stored object itself.
	 */
	public SizeBean getNewsPraiseInfo() {
		return mNewsPraiseInfo;
	}

	public void setNewsPraiseInfo(SizeBean newsPraiseInfo) {
		mNewsPraiseInfo = newsPraiseInfo;
	}
	
	
	/**
	 * Like the other longs here, this reads 0 if it was never set, and this class attaches no unit
	 * to it.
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
