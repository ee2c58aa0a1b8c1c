package com.dalneno.android.comment.provider;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.cache.PraiseNoticeCache;
import com.dalneno.android.comment.cache.RawCache;
import com.dalneno.android.comment.cache.ReplyCache;
import com.dalneno.android.comment.cache.ReplyNoticeCache;
import com.dalneno.android.comment.service.imp.CommentHttpService;
import com.dalneno.android.comment.service.imp.CommentLocalService;
import com.dalneno.android.comment.service.imp.CommentProtocolFactory;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.CommentTaskMarkCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;

/**
 * 评论服务管理: 每个组件在第一次取用时创建, 之后复用
 */
public class CommentServiceProvider extends CoreComponent {

	private CommentModule module;

	public CommentServiceProvider(AMApplication context, CommentModule module) {
		super(context);
		this.module = module;
	}

	@Override
	protected <T> T createBean(Class<T> c, String name) {

		if (c == CommentTaskMarkCache.class) {
			return (T) new CommentTaskMarkCache();
		}
		if (c == CommentTaskFactory.class) {
			// The task factory invokes the local service, which sends through the HTTP service.
			return (T) new CommentTaskFactory(application, module, getLocalService());
		}
		if (c == CommentHttpService.class) {
			return (T) new CommentHttpService(application, module, new CommentProtocolFactory());
		}
		if (c == CommentLocalService.class) {
			return (T) new CommentLocalService(application, module, getHttpService());
		}
		if (c == CommentCache.class) {
			return (T) new CommentCache(application, null);
		}
		if (c == ReplyCache.class) {
			return (T) new ReplyCache(application, null);
		}
		if (c == ReplyNoticeCache.class) {
			return (T) new ReplyNoticeCache(application, null);
		}
		if (c == PraiseNoticeCache.class) {
			return (T) new PraiseNoticeCache(application, null);
		}
		if (c == RawCache.class) {
			return (T) new RawCache();
		}

		return super.createBean(c, name);
	}

	public CommentTaskMarkCache getCommentTaskMarkCache() {
		return getBean(CommentTaskMarkCache.class);
	}

	public CommentTaskFactory getCommentTaskFactory() {
		return getBean(CommentTaskFactory.class);
	}

	public CommentLocalService getLocalService() {
		return getBean(CommentLocalService.class);
	}

	public CommentHttpService getHttpService() {
		return getBean(CommentHttpService.class);
	}

	public CommentCache getCommentCache() {
		return getBean(CommentCache.class);
	}

	public ReplyCache getReplyCache() {
		return getBean(ReplyCache.class);
	}

	public ReplyNoticeCache getReplyNoticeCache() {
		return getBean(ReplyNoticeCache.class);
	}

	public PraiseNoticeCache getPraiseNoticeCache() {
		return getBean(PraiseNoticeCache.class);
	}

	public RawCache getRawCache() {
		return getBean(RawCache.class);
	}

}
