/*
 * Declares the remote comment operations: paged lists of comments, replies and notices;
 * submitting, deleting and praising comments and replies; praising a news object; and fetching
 * notice counts, reply counts or a single comment. Every method can throw ActionException. In the
 * shown implementation, the paged methods update the given PageInfo in place with the next page
 * index, the last-page flag and the last returned id, so the same PageInfo is reused for the
 * following page. The comment list calls return comments and replies as a Pair of two lists.
 */
package com.dalneno.android.comment.service;

import android.util.Pair;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentNoticeNum;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;

import java.util.List;

public interface ICommentHttpService {

	/**
	 * 获取评论items，回复附在评论中返回
	 */
	Pair<List<CommentItem>, List<ReplyItem>> getCommentItemList(PageInfo pageInfo, long objectId) throws ActionException;
	
	/**
	 * 获取评论items，回复附在评论中返回
	 */
	Pair<List<CommentItem>, List<ReplyItem>> getCommentRegionItemList(PageInfo pageInfo, long objectId) throws ActionException;

	/**
	 * 获取回复items
	 */
	List<ReplyItem> getReplyItemList(PageInfo pageInfo, CommentItem commentItem) throws ActionException;
	
	/**
	 * 提交评论item
	 */
	CommentItem submitComment(AuthUser user, CommentItem item) throws ActionException;
	
	/**
	 * 提交回复item
	 */
	ReplyItem submitReply(AuthUser user, ReplyItem item) throws ActionException;
	
	/**
	 * 删除评论item
	 */
	void deleteComment(AuthUser user, CommentItem item) throws ActionException;

	/**
	 * 删除回复item
	 */
	void deleteReply(AuthUser user, ReplyItem item) throws ActionException;

	/**
	 * 赞评论
	 */
	void praiseComment(CommentItem item) throws ActionException;
	
	/**
	 * 赞回复
	 */
	void praiseReply(ReplyItem item) throws ActionException;
	
	/**
	 * 赞新闻
	 */
	void praiseObject(long objectId) throws ActionException;
	
	/**
	 * 获取评论/回复通知的数量
	 */
	CommentNoticeNum getNoticeNum(AuthUser user) throws ActionException;
	
	/**
	 * 获取评论通知信息列表
	 */
	List<CommentReplyNoticeItem> getReplyNoticeList(AuthUser user, PageInfo pageInfo) throws ActionException;
	
	/**
	 * 获取赞通知信息列表
	 */
	List<PraiseNoticeItem> getPraiseNoticeList(AuthUser user, PageInfo pageInfo) throws ActionException;
	
	/**
	 * 获取评论回复数量
	 */
	int getCommentReplyCount(long commentId) throws ActionException;
	
	/**
	 * 获取单条评论
	 */
	CommentItem getCommentItem(long objectId, long commentId) throws ActionException;
}
