package com.dalneno.android.comment.bean;

import com.dalneno.android.auth.bean.AuthUser;

/**
 * 赞通知: targetType 1 赞了评论, 2 赞了回复
 */
public class PraiseNoticeItem extends BaseNoticeItem {

	private AuthUser praiseUser;
	private long time;

	public AuthUser getPraiseUser() {
		return praiseUser;
	}

	public void setPraiseUser(AuthUser praiseUser) {
		this.praiseUser = praiseUser;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
