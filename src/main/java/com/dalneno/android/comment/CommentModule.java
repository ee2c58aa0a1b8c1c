/*
 * Comment module that builds a CommentServiceProvider in doBuildModule and hands out its task
 * factory, task-mark cache and five caches through delegating getters. initForLongLive empties the
 * task marks and every cache, while the other lifecycle hooks do nothing. Every getter
 * dereferences components, so they only work after doBuildModule has run.
 */
package com.dalneno.android.comment;

import android.os.Message;
import android.support.annotation.Keep;

import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.cache.PraiseNoticeCache;
import com.dalneno.android.comment.cache.RawCache;
import com.dalneno.android.comment.cache.ReplyCache;
import com.dalneno.android.comment.cache.ReplyNoticeCache;
import com.dalneno.android.comment.provider.CommentServiceProvider;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.CommentTaskMarkCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.LongLiveInitializer;

public class CommentModule extends LongLiveInitializer {

    @Keep
    public final static String COMMENT_MODULE = "comment_module";

    public CommentModule(AMApplication application, String ct) {
        super(application, ct);
    }

    /**
     * Set once in doBuildModule; it is null before that, so any getter called earlier throws
     * NullPointerException.
     */
    private CommentServiceProvider components;

    @Override
    public void initForLoginOut() {
    }

    @Override
    public void initForLongLive() {
        // Cleared outside the try, so a failure here propagates. The cache clears below are
        // wrapped because RawCache.clear declares throws Exception, and the first one that throws
        // skips the clears after it.
        getTaskMarkPool().clear();
        try {
            getCommentCache().clear();
            getReplyCache().clear();

            getRawCache().clear();
            getReplyNoticeCache().clear();
            getPraiseNoticeCache().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doBuildModule() throws Exception {
        // Passes this module to the provider, which is the source of every object the getters
        // return.
        components = new CommentServiceProvider(application, this);
    }

    @Override
    protected void doInitContext() throws Exception {
    }

    @Override
    protected void doInitModule() throws Exception {
    }

    @Override
    protected void subHandleMessage(Message msg) {
    }

    @Override
    public CommentTaskMarkCache getTaskMarkPool() {
        return components.getCommentTaskMarkCache();
    }

    @Override
    public CommentTaskFactory getServiceWraper() {
        return components.getCommentTaskFactory();
    }

    public CommentCache getCommentCache() {
        return components.getCommentCache();
    }

    public ReplyCache getReplyCache() {
        return components.getReplyCache();
    }

    public ReplyNoticeCache getReplyNoticeCache() {
        return components.getReplyNoticeCache();
    }

    public PraiseNoticeCache getPraiseNoticeCache() {
        return components.getPraiseNoticeCache();
    }

    public RawCache getRawCache() {
        return components.getRawCache();
    }


    @Override
    public String TAG() {
        return COMMENT_MODULE;
    }
}
