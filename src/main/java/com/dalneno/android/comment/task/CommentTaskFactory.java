/*
 * Starts one background task for each comment operation, and every method follows the same
 * pattern. If a task for the given mark is already running, the new receiver is attached to it
 * with findAndBind and no second request starts. Otherwise a result handler is built with the
 * inherited imContext and the receiver, and createTask binds it to the mark and to a method-name
 * string. Then execute starts the task with the inherited service followed by the operation's
 * arguments. Any exception is printed and swallowed, so the returned TaskExecution can be null.
 */
package com.dalneno.android.comment.task;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.handler.CacheCommentTaskHandler;
import com.dalneno.android.comment.handler.DeleteCommentTaskHandler;
import com.dalneno.android.comment.handler.DeleteReplyTaskHandler;
import com.dalneno.android.comment.handler.LoadCommentsTaskHandler;
import com.dalneno.android.comment.handler.NoOpCommentTaskHandler;
import com.dalneno.android.comment.handler.PraiseNoticeTaskHandler;
import com.dalneno.android.comment.handler.PraiseReplyTaskHandler;
import com.dalneno.android.comment.handler.ReplyCountTaskHandler;
import com.dalneno.android.comment.handler.ReplyListTaskHandler;
import com.dalneno.android.comment.handler.ReplyNoticeTaskHandler;
import com.dalneno.android.comment.handler.CreateCommentTaskHandler;
import com.dalneno.android.comment.handler.CreateReplyTaskHandler;
import com.dalneno.android.comment.handler.UnreadCountTaskHandler;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 功能服务接口的任务实现对象
 */
public class CommentTaskFactory extends AbstractServiceTask {

	private CommentModule module;

	public CommentTaskFactory(AMApplication app, CommentModule moduleImpl, IService service) {
		super(app, service);
		this.module = moduleImpl;
	}

	// 获取评论列表
	public TaskExecution fetchCommentList(TaskResultReceiver receiver, APageTaskMark taskMark, long objectId) {
		// Stays null if findAndBind or createTask throws, and null is then what the caller gets
		// back.
		TaskExecution workerConn = null;
		try {
			// The mark decides which request this is. When the mark is already running, this
			// call's own arguments (objectId here) are ignored and the receiver just waits for the
			// existing result.
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new LoadCommentsTaskHandler(imContext, receiver), taskMark, "getCommentItemList", null);
				// 开始任务
				workerConn.execute(service, taskMark.getPageInfo(), objectId);
			}
		} catch (Exception e) {
			// Failures are only logged; the caller cannot tell a failed start from a joined task
			// except by a null return.
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取置顶评论列表
	public TaskExecution fetchCommentRegionList(TaskResultReceiver receiver, APageTaskMark taskMark, long objectId) {
		// The pinned list reuses LoadCommentsTaskHandler, so it is handled the same way as the
		// normal list; only the method name "getCommentRegionItemList" differs.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new LoadCommentsTaskHandler(imContext, receiver), taskMark, "getCommentRegionItemList", null);
				// 开始任务
				workerConn.execute(service, taskMark.getPageInfo(), objectId);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取回复列表
	public TaskExecution fetchReplyList(TaskResultReceiver receiver, APageTaskMark taskMark, CommentItem commentItem) {
		// The whole CommentItem is passed because the reply request needs both its article id and
		// comment id.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new ReplyListTaskHandler(imContext, receiver), taskMark, "getReplyItemList", null);
				// 开始任务
				workerConn.execute(service, taskMark.getPageInfo(), commentItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 提交评论
	public TaskExecution submitComment(TaskResultReceiver receiver, ATaskMark taskMark, ATaskMark cacheTaskMark, AuthUser user, CommentItem commentItem) {
		// Parameter order here is (taskMark, cacheTaskMark, user, item), while submitReply and the
		// delete methods take (taskMark, item, cacheTaskMark, user). CreateCommentTaskHandler also
		// takes cacheTaskMark before the receiver.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new CreateCommentTaskHandler(imContext, cacheTaskMark, receiver), taskMark, "submitComment", null);
				// 开始任务
				workerConn.execute(service, user, commentItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 提交回复
	public TaskExecution submitReply(TaskResultReceiver receiver, ATaskMark taskMark, ReplyItem replyItem, ATaskMark cacheTaskMark, AuthUser user) {
		// CreateReplyTaskHandler takes the receiver before cacheTaskMark, the reverse of
		// CreateCommentTaskHandler, so check argument order when changing either handler.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new CreateReplyTaskHandler(imContext, receiver, cacheTaskMark), taskMark, "submitReply", null);
				// 开始任务
				workerConn.execute(service, user, replyItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 删除评论
	public TaskExecution deleteComment(TaskResultReceiver receiver, ATaskMark taskMark, CommentItem commentItem, ATaskMark cacheTaskMark, AuthUser user) {
		// Like the other write operations, the handler gets the extra cacheTaskMark, and execute
		// receives the user before the item.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new DeleteCommentTaskHandler(imContext, receiver, cacheTaskMark), taskMark, "deleteComment", null);
				// 开始任务
				workerConn.execute(service, user, commentItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 删除回复
	public TaskExecution deleteReply(TaskResultReceiver receiver, ATaskMark taskMark, ReplyItem replyItem, ATaskMark cacheTaskMark, AuthUser user) {
		// Same as deleteComment, but for a reply, with DeleteReplyTaskHandler and the
		// "deleteReply" method name.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new DeleteReplyTaskHandler(imContext, receiver, cacheTaskMark), taskMark, "deleteReply", null);
				// 开始任务
				workerConn.execute(service, user, replyItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 热赞评论
	public TaskExecution praiseComment(TaskResultReceiver receiver, ATaskMark taskMark, CommentItem commentItem) {
		// The handler is given the CommentItem itself as well as the receiver, and no cache mark;
		// execute passes only the item, not a user.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new NoOpCommentTaskHandler(imContext, receiver, commentItem), taskMark, "praiseComment", null);
				// 开始任务
				workerConn.execute(service, commentItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 热赞回复
	public TaskExecution praiseReply(TaskResultReceiver receiver, ATaskMark taskMark, ReplyItem replyItem) {
		// As with praiseComment, the ReplyItem goes to both the handler and execute.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new PraiseReplyTaskHandler(imContext, receiver, replyItem), taskMark, "praiseReply", null);
				// 开始任务
				workerConn.execute(service, replyItem);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取评论/回复数目
	public TaskExecution fetchCommentReplyCount(TaskResultReceiver receiver, ATaskMark taskMark, long articleId) {
		// The article id alone identifies the request; the primitive long is boxed when passed to
		// execute.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new ReplyCountTaskHandler(imContext, receiver), taskMark, "getCommentReplyCount", null);
				// 开始任务
				workerConn.execute(service, articleId);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	/**
	 * Starts the unread notice count task for the given user, which is passed as the only argument
	 * after the service.
	 */
	public TaskExecution fetchNoticeNum(TaskResultReceiver receiver, ATaskMark taskMark, AuthUser user) {
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new UnreadCountTaskHandler(imContext, receiver), taskMark, "getNoticeNum", null);
				// 开始任务
				workerConn.execute(service, user);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取CommentItem
	public TaskExecution fetchCommentItem(TaskResultReceiver receiver, ATaskMark taskMark, long articleId, long commentId) {
		// Both ids are passed to execute in the order article, then comment.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new CacheCommentTaskHandler(imContext, receiver), taskMark, "getCommentItem", null);
				// 开始任务
				workerConn.execute(service, articleId, commentId);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取回复消息列表
	public TaskExecution fetchReplyNoticeList(TaskResultReceiver receiver, APageTaskMark taskMark, AuthUser user) {
		// For the notice lists the user comes before the PageInfo taken from the paged mark, the
		// reverse of the paged comment lists, where PageInfo comes first.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new ReplyNoticeTaskHandler(imContext, receiver), taskMark, "getReplyNoticeList", null);
				// 开始任务
				workerConn.execute(service, user, taskMark.getPageInfo());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}

	// 获取点赞消息列表
	public TaskExecution fetchPraiseNoticeList(TaskResultReceiver receiver, APageTaskMark taskMark, AuthUser user) {
		// Same shape as fetchReplyNoticeList, with PraiseNoticeTaskHandler and the
		// "getPraiseNoticeList" method name.
		TaskExecution workerConn = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				// 若任务线程已在运行,则绑定当前回调
				workerConn = findAndBind(receiver, taskMark);
			} else {
				// 创建并运行任务线程
				workerConn = createTask(new PraiseNoticeTaskHandler(imContext, receiver), taskMark, "getPraiseNoticeList", null);
				// 开始任务
				workerConn.execute(service, user, taskMark.getPageInfo());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return workerConn;
	}
}
