/*
 * Forwards every public method unchanged to the CommentHttpService given at construction and
 * returns that call's result. Any ActionException from the HTTP layer therefore reaches the caller
 * directly. Its methods mirror ICommentHttpService, though the class implements only
 * ICommentLocalService. Paging side effects land on the same PageInfo the caller passes in.
 */
package com.dalneno.android.comment.service.imp;

import android.util.Pair;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentNoticeNum;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.service.ICommentLocalService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;

import java.util.List;

public class CommentLocalService implements ICommentLocalService {


	private AMApplication imContext;
	private CommentModule commentModule;
	private CommentCache commentCache;
	private CommentHttpService commentHttpService;
	
	public CommentLocalService(AMApplication imContext, CommentModule commentModule,
			CommentHttpService commentHttpService) {
		this.imContext = imContext;
		this.commentModule = commentModule;
		// commentModule must not be null, since the cache is read from it here and a null module
		// throws NullPointerException.
		this.commentCache = commentModule.getCommentCache();
		this.commentHttpService = commentHttpService;
	}

	
	/**
	 * The HTTP service advances the caller's pageInfo, so pass the same object again to get the
	 * next page.
	 */
	public Pair<List<CommentItem>, List<ReplyItem>> getCommentItemList(PageInfo pageInfo, long objectId) throws ActionException {
		return commentHttpService.getCommentItemList(pageInfo, objectId);
	}
	/**
	 * After one call this variant always leaves pageInfo marked as the last page.
	 */
	public Pair<List<CommentItem>, List<ReplyItem>> getCommentRegionItemList(PageInfo pageInfo, long objectId) throws ActionException {
		return commentHttpService.getCommentRegionItemList(pageInfo, objectId);
	}
	public List<ReplyItem> getReplyItemList(PageInfo pageInfo, CommentItem commentItem) throws ActionException {
		return commentHttpService.getReplyItemList(pageInfo, commentItem);
	}
	/**
	 * The returned comment comes from the server response, not from the item passed in.
	 */
	public CommentItem submitComment(AuthUser authUser, CommentItem item) throws ActionException {
		return commentHttpService.submitComment(authUser, item);
	}
	public ReplyItem submitReply(AuthUser authUser, ReplyItem item) throws ActionException {
		return commentHttpService.submitReply(authUser, item);
	}
	public void deleteComment(AuthUser authUser, CommentItem item) throws ActionException {
		commentHttpService.deleteComment(authUser, item);
	}
	public void deleteReply(AuthUser authUser, ReplyItem item) throws ActionException {
		commentHttpService.deleteReply(authUser, item);
	}
	public void praiseComment(CommentItem item) throws ActionException {
		commentHttpService.praiseComment(item);
	}
	public void praiseReply(ReplyItem item) throws ActionException {
		commentHttpService.praiseReply(item);
	}
	/**
	 * newsId is passed through as the objectId of praiseObject.
	 */
	public void praiseObject(long newsId) throws ActionException {
		commentHttpService.praiseObject(newsId);
	}
	public CommentNoticeNum getNoticeNum(AuthUser authUser) throws ActionException {
		return commentHttpService.getNoticeNum(authUser);
	}
	public List<CommentReplyNoticeItem> getReplyNoticeList(AuthUser authUser, PageInfo pageInfo) throws ActionException {
		return commentHttpService.getReplyNoticeList(authUser, pageInfo);
	}
	public List<PraiseNoticeItem> getPraiseNoticeList(AuthUser authUser, PageInfo pageInfo) throws ActionException {
		return commentHttpService.getPraiseNoticeList(authUser, pageInfo);
	}
	/**
	 * Each call goes to the server; this class keeps no copy of the count.
	 */
	public int getCommentReplyCount(long commentId) throws ActionException {
		return commentHttpService.getCommentReplyCount(commentId);
	}
	public CommentItem getCommentItem(long objectId, long commentId) throws ActionException {
		return commentHttpService.getCommentItem(objectId, commentId);
	}
}
