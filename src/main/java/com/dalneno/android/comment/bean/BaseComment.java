/*
 * Holds the fields shared by comments and replies through plain accessors, with getId coming from
 * the NewsItem interface. Because it is Serializable, it can be written out only when the AuthUser
 * it holds is serializable too; CommentPraiseInfo already is.
 */
package com.dalneno.android.comment.bean;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.bean.NewsItem;

import java.io.Serializable;

/**
 * 评论/回复的公共信息
 */
public class BaseComment implements NewsItem, Serializable {

	/**
	 * 缓存key(评论为任务标识+评论id的hash值, 回复为回复id)
	 */
	private long id;
	private long commentId;
	private long objectId;
	private AuthUser user;
	private String content;
	private long time;
	/**
	 * May stay null until set, so readers of getPraiseInfo must handle null.
	 */
	private CommentPraiseInfo praiseInfo;
	/**
	 * Defaults to false and is written only through setHasBeanDeleted, the name callers must use.
	 */
	private boolean hasBeenDeleted;

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public AuthUser getUser() {
		return user;
	}

	public void setUser(AuthUser user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public CommentPraiseInfo getPraiseInfo() {
		return praiseInfo;
	}

	public void setPraiseInfo(CommentPraiseInfo praiseInfo) {
		this.praiseInfo = praiseInfo;
	}

	public boolean isHasBeenDeleted() {
		return hasBeenDeleted;
	}

	public void setHasBeanDeleted(boolean hasBeenDeleted) {
		this.hasBeenDeleted = hasBeenDeleted;
	}

}
