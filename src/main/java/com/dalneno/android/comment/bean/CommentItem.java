/*
 * A comment: BaseComment plus a reply count and the ids of its attached replies.
 */
package com.dalneno.android.comment.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentItem extends BaseComment {

	/**
	 * Stored independently, not derived from the size of replyList.
	 */
	private int replyCount;

	/**
	 * 附带的回复id, 回复本身在ReplyCache中
	 */
	private ArrayList<Long> replyList = new ArrayList<Long>();

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Returns the live list, which starts empty, so changes made through it alter this item.
	 */
	public List<Long> getReplyList() {
		return replyList;
	}

	public void setReplyList(ArrayList<Long> replyList) {
		this.replyList = replyList;
	}

}
