/*
 * Builds request descriptions for the comment and notification endpoints without sending anything.
 * Each method creates a fresh string-to-string parameter map, fills it from its arguments with
 * String.valueOf, and returns a new ProtocolWrap holding a relative URL path and that map, so
 * calls share no state. The paged list requests all send the same three paging keys taken from
 * PageInfo. The two submit methods also put the text into the POST body as UTF-8 bytes, and they
 * report failures as ActionException.
 */
package com.dalneno.android.comment.service.imp;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;

public class CommentProtocolFactory extends MobProtocolFactory {

	// 获取热赞消息列表
	public ProtocolWrap getPraiseNoticeItemList(PageInfo page) {
		// pageNo is the page being requested (getNextPageIndex), not the page already loaded;
		// lastId and action come from the same PageInfo, so the caller must advance it between
		// requests.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("notify/dig/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取评论消息列表
	public ProtocolWrap getCommentReplyNoticeItemList(PageInfo page) {
		// Same paging keys as the praise notice list; only the path differs.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("notify/reply/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取评论列表
	public ProtocolWrap getCommentItemList(PageInfo page, long objectId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		// The object id goes out under the key "articleId", so the server sees it as an article.
		params.put("articleId", String.valueOf(objectId));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/getCommentList/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取置顶评论列表
	public ProtocolWrap getCommentRegionItemList(PageInfo page, long objectId) {
		// Only the article id is sent; this request carries none of the pageNo, lastId or action
		// keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", String.valueOf(objectId));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/getCommentTopList/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取回复列表
	public ProtocolWrap getReplyItemList(PageInfo page, CommentItem commentItem) {
		// Replies need both the article and the comment they belong to, so both ids are read from
		// the CommentItem along with the paging keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		params.put("articleId", String.valueOf(commentItem.getObjectId()));
		// 评论id
		params.put("commentId", String.valueOf(commentItem.getCommentId()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/getReplyList/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 热赞文章
	public ProtocolWrap praiseObject(long objectId) {
		// Unlike the other article actions, this path sits under "social/" rather than "article/".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", String.valueOf(objectId));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("social/digNews/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 热赞回复
	public ProtocolWrap praiseReply(ReplyItem replyItem) {
		// A reply is addressed by three ids together: its parent comment, itself and the article.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", String.valueOf(replyItem.getCommentId()));
		params.put("replyId", String.valueOf(replyItem.getReplyId()));
		params.put("articleId", String.valueOf(replyItem.getObjectId()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/digReply/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 热赞评论
	public ProtocolWrap praiseComment(CommentItem commentItem) {
		// A comment is addressed by its own id plus its article id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", String.valueOf(commentItem.getCommentId()));
		params.put("articleId", String.valueOf(commentItem.getObjectId()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/digComment/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 删除评论
	public ProtocolWrap deleteComment(CommentItem commentItem) {
		// Sends the same two ids as praiseComment, to a different path.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", String.valueOf(commentItem.getCommentId()));
		params.put("articleId", String.valueOf(commentItem.getObjectId()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/deleteComment/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 删除回复
	public ProtocolWrap deleteReply(ReplyItem replyItem) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", String.valueOf(replyItem.getCommentId()));
		params.put("replyId", String.valueOf(replyItem.getReplyId()));
		params.put("articleId", String.valueOf(replyItem.getObjectId()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/deleteReply/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 提交评论
	public ProtocolWrap submitComment(CommentItem commentItem) throws ActionException {
		// The try covers the whole build, so any exception, including UnsupportedEncodingException
		// from getBytes, reaches the caller as ActionException with code 1 and the original as
		// cause.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("articleId", String.valueOf(commentItem.getObjectId()));
			ProtocolWrap wrap = new ProtocolWrap();
			// url路径
			wrap.setUrlPath("article/submitComment/v1");
			// url参数
			wrap.setUrlParams(params);
			// The text travels in the POST body, not in the URL parameters; a null content throws
			// inside getBytes and turns into ActionException(1).
			wrap.setPostData(commentItem.getContent().getBytes("UTF-8"));
			return wrap;
		} catch (Exception e) {
			throw new ActionException(1, e);
		}
	}

	// 提交回复
	public ProtocolWrap submitReply(ReplyItem replyItem) throws ActionException {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("commentId", String.valueOf(replyItem.getCommentId()));
			params.put("articleId", String.valueOf(replyItem.getObjectId()));
			// targetId is the reply this new reply answers, alongside the parent comment and the
			// article.
			params.put("targetId", String.valueOf(replyItem.getTargetReplyId()));
			ProtocolWrap wrap = new ProtocolWrap();
			// url路径
			wrap.setUrlPath("article/submitReply/v1");
			// url参数
			wrap.setUrlParams(params);
			// String.valueOf means a null content is sent as the text "null" instead of raising an
			// exception, which differs from submitComment.
			wrap.setPostData(String.valueOf(replyItem.getContent()).getBytes("UTF-8"));
			return wrap;
		} catch (Exception e) {
			throw new ActionException(1, e);
		}
	}

	/**
	 * Requests the comment and reply counts for one article.
	 */
	public ProtocolWrap getCommentReplyCount(long articleId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", String.valueOf(articleId));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/getStat/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取消息数目
	public ProtocolWrap getNoticeNum() {
		// The map stays empty; the request carries no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("notify/count/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取评论详情
	public ProtocolWrap getCommentItem(long objectId, long commentId) {
		// Fetches a single comment, addressed by article id and comment id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", String.valueOf(objectId));
		params.put("commentId", String.valueOf(commentId));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("article/getCommentDetail/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取回复消息列表
	public ProtocolWrap getReplyNoticeList(PageInfo page) {
		// Builds the same path and parameters as getCommentReplyNoticeItemList.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("notify/reply/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取点赞消息列表
	public ProtocolWrap getPraiseNoticeList(PageInfo page) {
		// Builds the same path and parameters as getPraiseNoticeItemList.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", String.valueOf(page.getNextPageIndex()));
		params.put("lastId", String.valueOf(page.getLastId()));
		params.put("action", String.valueOf(page.getRequestAction()));
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("notify/dig/v1");
		// url参数
		wrap.setUrlParams(params);
		return wrap;
	}
}
