/*
 * Hands out task marks so that repeated requests for the same article, comment, reply or user
 * reuse one mark object. That shared mark lets CommentTaskFactory's isRunning check join a running
 * task instead of starting another. Lookup marks are stored under a key made of the mark class's
 * simple name plus an id and are created on first use. The submit and delete marks are built fresh
 * on every call and never stored. clear empties the store.
 */
package com.dalneno.android.comment.task;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.task.mark.DeleteCommentTaskMark;
import com.dalneno.android.comment.task.mark.DeleteReplyTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentRegionListTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentReplyCountTaskMark;
import com.dalneno.android.comment.task.mark.GetNewNoticeNumTaskMark;
import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.comment.task.mark.PraiseCommentTaskMark;
import com.dalneno.android.comment.task.mark.PraiseObjectTaskMark;
import com.dalneno.android.comment.task.mark.PraiseReplyTaskMark;
import com.dalneno.android.comment.task.mark.SubmitCommentTaskMark;
import com.dalneno.android.comment.task.mark.SubmitReplyTaskMark;
import com.dalneno.base.android.mob.task.ClearableComponent;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论模块的taskMark专用缓存类
 * 
 */
public class CommentTaskMarkCache extends ClearableComponent {

	/**
	 * Maps "<mark class simple name><id>" to the mark; for example, article 42's comment list
	 * lives under "GetCommentListTaskMark42".
	 */
	private Map<String, ATaskMark> marks;

	public CommentTaskMarkCache() {
		marks = new HashMap<String, ATaskMark>();
	}

	@Override
	public void clear() {
		// After clearing, the next obtain call creates new marks, so marks handed out earlier are
		// no longer the ones returned.
		marks.clear();
	}

	// 获取评论列表
	public GetCommentListTaskMark obtainCommentListMark(long articleId) {
		// For articleId 42 the key is "GetCommentListTaskMark42"; the first call stores a new
		// mark, and later calls with 42 return that same object.
		String key = GetCommentListTaskMark.class.getSimpleName() + articleId;
		// The cast holds because only this method stores entries under this class-name prefix.
		GetCommentListTaskMark items = (GetCommentListTaskMark) marks.get(key);
		if (items == null) {
			items = new GetCommentListTaskMark(articleId);
			marks.put(key, items);
		}
		return items;
	}

	// 获取置顶评论列表
	public ATaskMark obtainCommentRegionListMark(long articleId) {
		// The stored mark is a GetCommentRegionListTaskMark, but it is returned as the base
		// ATaskMark type.
		String key = GetCommentRegionListTaskMark.class.getSimpleName() + articleId;
		GetCommentRegionListTaskMark items = (GetCommentRegionListTaskMark) marks.get(key);
		if (items == null) {
			items = new GetCommentRegionListTaskMark(articleId);
			marks.put(key, items);
		}
		return items;
	}

	// 获取回复列表
	public GetReplyListTaskMark obtainReplyListMark(long commentId) {
		// Keyed by comment id alone; the article id is not part of the key.
		String key = GetReplyListTaskMark.class.getSimpleName() + commentId;
		GetReplyListTaskMark items = (GetReplyListTaskMark) marks.get(key);
		if (items == null) {
			items = new GetReplyListTaskMark(commentId);
			marks.put(key, items);
		}
		return items;
	}

	// 热赞评论
	public PraiseCommentTaskMark obtainPraiseCommentMark(long commentId) {
		String key = PraiseCommentTaskMark.class.getSimpleName() + commentId;
		PraiseCommentTaskMark items = (PraiseCommentTaskMark) marks.get(key);
		if (items == null) {
			items = new PraiseCommentTaskMark(commentId);
			marks.put(key, items);
		}
		return items;
	}

	// 热赞回复
	public PraiseReplyTaskMark obtainPraiseReplyMark(long replyId) {
		// Keyed by reply id, so each reply has its own praise mark.
		String key = PraiseReplyTaskMark.class.getSimpleName() + replyId;
		PraiseReplyTaskMark items = (PraiseReplyTaskMark) marks.get(key);
		if (items == null) {
			items = new PraiseReplyTaskMark(replyId);
			marks.put(key, items);
		}
		return items;
	}

	// 热赞文章
	public PraiseObjectTaskMark obtainPraiseObjectMark(long objectId) {
		// Keyed by object id under the PraiseObjectTaskMark prefix, so it never shares an entry
		// with a comment praise mark that has the same number.
		String key = PraiseObjectTaskMark.class.getSimpleName() + objectId;
		PraiseObjectTaskMark items = (PraiseObjectTaskMark) marks.get(key);
		if (items == null) {
			items = new PraiseObjectTaskMark(objectId);
			marks.put(key, items);
		}
		return items;
	}

	// 提交评论
	public SubmitCommentTaskMark obtainSubmitCommentMark() {
		// A new mark every call means two submissions never match each other in isRunning, unless
		// the caller keeps and reuses the returned mark.
		return new SubmitCommentTaskMark();
	}

	// 提交回复
	public SubmitReplyTaskMark obtainSubmitReplyMark() {
		return new SubmitReplyTaskMark();
	}

	// 删除评论
	public DeleteCommentTaskMark obtainDeleteCommentMark(long commentId) {
		// Not cached: each call builds a new mark even for the same comment id.
		return new DeleteCommentTaskMark(commentId);
	}

	// 删除回复
	public DeleteReplyTaskMark obtainDeleteReplyMark(long replyId) {
		return new DeleteReplyTaskMark(replyId);
	}

	// 获取评论/回复数量
	public GetCommentReplyCountTaskMark obtainCommentReplyCountMark(long articleId) {
		String key = GetCommentReplyCountTaskMark.class.getSimpleName() + articleId;
		GetCommentReplyCountTaskMark count = (GetCommentReplyCountTaskMark) marks.get(key);
		if (count == null) {
			count = new GetCommentReplyCountTaskMark(articleId);
			marks.put(key, count);
		}
		return count;
	}

	// 获取新的消息数目
	public GetNewNoticeNumTaskMark obtainNewNoticeNumMark() {
		// There is no id in the key, so every caller shares one notice count mark until clear.
		String key = GetNewNoticeNumTaskMark.class.getSimpleName();
		GetNewNoticeNumTaskMark count = (GetNewNoticeNumTaskMark) marks.get(key);
		if (count == null) {
			count = new GetNewNoticeNumTaskMark();
			marks.put(key, count);
		}
		return count;
	}

	// 获取评论消息列表
	public GetReplyNoticeListTaskMark obtainReplyNoticeListMark(AuthUser user) {
		// The user id only separates cache entries; the mark itself is built without it. For user
		// 7 the key is "GetReplyNoticeListTaskMark7", and a null user gets the bare class name.
		String key = GetReplyNoticeListTaskMark.class.getSimpleName() + (user != null ? user.getUserId() : "");
		GetReplyNoticeListTaskMark items = (GetReplyNoticeListTaskMark) marks.get(key);
		if (items == null) {
			items = new GetReplyNoticeListTaskMark();
			marks.put(key, items);
		}
		return items;
	}

	// 获取热赞消息列表
	public GetPraiseNoticeListTaskMark obtainPraiseNoticeListMark(AuthUser user) {
		// Keyed the same way as the reply notice list, with the praise mark class name as prefix.
		String key = GetPraiseNoticeListTaskMark.class.getSimpleName() + (user != null ? user.getUserId() : "");
		GetPraiseNoticeListTaskMark items = (GetPraiseNoticeListTaskMark) marks.get(key);
		if (items == null) {
			items = new GetPraiseNoticeListTaskMark();
			marks.put(key, items);
		}
		return items;
	}

	// 获取CommentItem
	public GetCommentItemTaskMark obtainCommentItemMark(long commentId) {
		// Keyed by comment id only, although the matching fetch in CommentTaskFactory also takes
		// an article id.
		String key = GetCommentItemTaskMark.class.getSimpleName() + commentId;
		GetCommentItemTaskMark items = (GetCommentItemTaskMark) marks.get(key);
		if (items == null) {
			items = new GetCommentItemTaskMark(commentId);
			marks.put(key, items);
		}
		return items;
	}
}
