/*
 * Implements ICommentHttpService on top of HttpMobService. Each method builds a request with
 * CommentProtocolFactory, sends it through requestServiceResource, and hands the raw response
 * bytes to a parser suited to that call. Calls with no result parse the response with
 * JsonResultStateHandler and return nothing. Paged lists then rewrite the caller's PageInfo from
 * the parsed page info, so that object carries the cursor for the next request. getDefaultHostUrl
 * returns BASE_DOMAIN as the default host.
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
import com.dalneno.android.comment.parser.CommentDetailParser;
import com.dalneno.android.comment.parser.CommentListParser;
import com.dalneno.android.comment.parser.CommentNumParser;
import com.dalneno.android.comment.parser.CommentOptionalParser;
import com.dalneno.android.comment.parser.CommentReplyNoticeListParser;
import com.dalneno.android.comment.parser.CommentStatsParser;
import com.dalneno.android.comment.parser.PraiseNoticeListParser;
import com.dalneno.android.comment.parser.ReplyDetailParser;
import com.dalneno.android.comment.parser.ReplyListParser;
import com.dalneno.android.comment.service.ICommentHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;

import java.util.List;

public class CommentHttpService extends HttpMobService implements ICommentHttpService {

    // 服务域名
	public static final String BASE_DOMAIN = "https://comment.service.example/api/";

	private AMApplication imContext;
	private CommentModule commentModule;
	private CommentProtocolFactory protocolFactory;
	private CommentCache commentCache;
	
	/**
	 * The protocol factory goes both to the superclass and to this class, which uses it to build
	 * every request; the cache is read from the module once, here.
	 */
	public CommentHttpService(AMApplication imContext, CommentModule commentModule,
			CommentProtocolFactory protocolFactory) {
		super(imContext, protocolFactory);
		this.imContext = imContext;
		this.commentModule = commentModule;
		this.protocolFactory = protocolFactory;
		this.commentCache = commentModule.getCommentCache();
	}

	@Override
	public Pair<List<CommentItem>, List<ReplyItem>> getCommentItemList(PageInfo pageInfo, long objectId)
			throws ActionException {
		// pageInfo is changed only after both the request and the parsing return, so an exception
		// from either leaves the caller's paging state untouched.
		byte[] rets = this.requestServiceResource(
				protocolFactory.getCommentItemList(pageInfo, objectId));

		CommentListParser parser = new CommentListParser();
		parser.parserJson(rets);

		// 修正分页标记
		PageInfo respPageInfo = parser.getPageInfo();
		// Copies the server's paging result into the caller's object; pageIndex becomes the
		// response's next index, not the current one.
		pageInfo.setLastPage(respPageInfo.isLastPage());
		pageInfo.setPageIndex(respPageInfo.getNextPageIndex());
		
		// lastId moves only when the page has comments, so an empty page keeps the previous
		// lastId; a page whose comments have ids 9, 7, 4 sets lastId to 4.
		int size = parser.getCommentsAndReplies().first.size();
		if (size > 0) {
			pageInfo.setLastId(parser.getCommentsAndReplies().first.get(size - 1).getCommentId());
		}

		return parser.getCommentsAndReplies();
	}

	@Override
	public Pair<List<CommentItem>, List<ReplyItem>> getCommentRegionItemList(PageInfo pageInfo, long objectId)
			throws ActionException {
		byte[] rets = this.requestServiceResource(
				protocolFactory.getCommentRegionItemList(pageInfo, objectId));
		
		CommentListParser parser = new CommentListParser();
		parser.parserJson(rets);
		
		// 修正分页标记
		PageInfo respPageInfo = parser.getPageInfo();
		// Unlike getCommentItemList, the last-page flag is forced to true whatever the response
		// says, so paging stops after this single request.
		pageInfo.setLastPage(true);
		pageInfo.setPageIndex(respPageInfo.getNextPageIndex());
		
		int size = parser.getCommentsAndReplies().first.size();
		if (size > 0) {
			pageInfo.setLastId(parser.getCommentsAndReplies().first.get(size - 1).getCommentId());
		}
		
		return parser.getCommentsAndReplies();
	}

	@Override
	public List<ReplyItem> getReplyItemList(PageInfo pageInfo, CommentItem commentItem) throws ActionException {
		// Same paging update as the comment list, except that lastId comes from the last reply's
		// replyId.
		byte[] rets = requestServiceResource(
				protocolFactory.getReplyItemList(pageInfo, commentItem));
		
		ReplyListParser parser = new ReplyListParser();
		parser.parserJson(rets);

		// 修正分页标记
		PageInfo respPageInfo = parser.getPageInfo();
		pageInfo.setLastPage(respPageInfo.isLastPage());
		pageInfo.setPageIndex(respPageInfo.getNextPageIndex());

		int size = parser.getReplies().size();
		if (size > 0) {
			pageInfo.setLastId(parser.getReplies().get(size - 1).getReplyId());
		}
		
		return parser.getReplies();
	}

	@Override
	public CommentItem submitComment(AuthUser user, CommentItem item) throws ActionException {
		// The request is built from the item alone, and the result is the comment parsed from the
		// response, not the item passed in.
		byte[] rets = requestServiceResource(
				protocolFactory.submitComment(item));
		
		CommentOptionalParser parser = new CommentOptionalParser();
		parser.parserJson(rets);
		
		return parser.getComment();
	}

	@Override
	public ReplyItem submitReply(AuthUser user, ReplyItem item) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.submitReply(item));

		// The returned reply is whatever ReplyDetailParser reads from the response.
		ReplyDetailParser parser = new ReplyDetailParser();
		parser.parserJson(rets);

		return parser.getReply();
	}

	@Override
	public void deleteComment(AuthUser user, CommentItem item) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.deleteComment(item));
		
		// The response is parsed, but nothing from it is returned to the caller.
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(rets);
	}

	@Override
	public void deleteReply(AuthUser user, ReplyItem item) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.deleteReply(item));
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(rets);
	}

	@Override
	public void praiseComment(CommentItem item) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.praiseComment(item));
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(rets);
	}

	@Override
	public void praiseReply(ReplyItem item) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.praiseReply(item));
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(rets);
	}

	@Override
	public void praiseObject(long objectId) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.praiseObject(objectId));
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(rets);
	}

	@Override
	public CommentNoticeNum getNoticeNum(AuthUser user) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.getNoticeNum());
		// The request takes no arguments from this call; the counts come entirely from the parsed
		// response.
		CommentStatsParser parser = new CommentStatsParser();
		parser.parserJson(rets);
		
		return parser.getStats();
	}

	@Override
	public List<CommentReplyNoticeItem> getReplyNoticeList(AuthUser user, PageInfo pageInfo) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.getReplyNoticeList(pageInfo));
		CommentReplyNoticeListParser parser = new CommentReplyNoticeListParser();
		parser.parserJson(rets);

		// 修正分页标记
		PageInfo respPage = parser.getPageInfo();
		pageInfo.setLastPage(respPage.isLastPage());
		pageInfo.setPageIndex(respPage.getNextPageIndex());

		List<CommentReplyNoticeItem> items = parser.getNotices();
		// Notices set lastId from their own id, and only when the page is not empty.
		if (items.size() > 0) {
			pageInfo.setLastId(items.get(items.size() - 1).getId());
		}

		return parser.getNotices();
	}

	@Override
	public List<PraiseNoticeItem> getPraiseNoticeList(AuthUser user, PageInfo pageInfo) throws ActionException {
		byte[] rets = this.requestServiceResource(
				protocolFactory.getPraiseNoticeList(pageInfo));

		PraiseNoticeListParser parser = new PraiseNoticeListParser();
		parser.parserJson(rets);
		// 修正分页标记
		PageInfo respPage = parser.getPageInfo();
		pageInfo.setLastPage(respPage.isLastPage());
		pageInfo.setPageIndex(respPage.getNextPageIndex());

		// Same paging update as the reply notices: the next index, the last-page flag, then the
		// last notice's id when there is one.
		List<PraiseNoticeItem> items = parser.getNotices();
		if (items.size() > 0) {
			pageInfo.setLastId(items.get(items.size() - 1).getId());
		}

		return parser.getNotices();
	}

	@Override
	public int getCommentReplyCount(long commentId) throws ActionException {
		byte[] rets = this.requestServiceResource(
				protocolFactory.getCommentReplyCount(commentId));

		// Returns the single number that CommentNumParser reads from the response.
		CommentNumParser parser = new CommentNumParser();
		parser.parserJson(rets);
		return parser.getCommentNum();
	}

	@Override
	public CommentItem getCommentItem(long objectId, long commentId) throws ActionException {
		byte[] rets = requestServiceResource(
				protocolFactory.getCommentItem(objectId, commentId));

		// Fetches one comment by both object id and comment id, parsed with CommentDetailParser.
		CommentDetailParser parser = new CommentDetailParser();
		parser.parserJson(rets);

		return parser.getComment();
	}
	
	@Override
	protected String getDefaultHostUrl() {
		// Overrides the base-class hook to give BASE_DOMAIN as the default host URL.
		return BASE_DOMAIN;
	}

}
