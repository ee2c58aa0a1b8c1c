/*
 * Keeps a praise count and a praised flag with plain accessors; it is Serializable so that a
 * BaseComment holding it can be serialized.
 */
package com.dalneno.android.comment.bean;

import java.io.Serializable;

/**
 * 赞的信息
 */
public class CommentPraiseInfo implements Serializable {

	private int praiseCount;
	private boolean hasBeanPraised;

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isHasBeanPraised() {
		return hasBeanPraised;
	}

	public void setHasBeanPraised(boolean hasBeanPraised) {
		this.hasBeanPraised = hasBeanPraised;
	}

}
