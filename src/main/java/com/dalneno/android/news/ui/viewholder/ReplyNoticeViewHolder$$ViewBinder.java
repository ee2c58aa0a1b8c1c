/*
 * Attaches a ReplyNoticeViewHolder to its row layout. bind finds each view by id, stores five of
 * them in the holder, and sets listeners. The name, time, reply text and reply icon call reply,
 * the comment text calls enterCommentDetail, and the read-source view calls enterNewsDetail. The
 * reply icon and the read-source view get no field, so unbind clears only the five stored fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * ReplyNoticeViewHolder$$ViewBinder
 */
public class ReplyNoticeViewHolder$$ViewBinder<T extends ReplyNoticeViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The avatar is stored but gets no listener, so tapping it triggers nothing.
        view = finder.findRequiredView(source, R.id.iv_reply_user_pic, "field 'userPic'");
        target.userPic = finder.castView(view, R.id.iv_reply_user_pic, "field 'userPic'");
        // The local view is reused: each found view gets its listener before the next lookup
        // replaces it.
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName' and method 'reply'");
        target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
        // DebouncingOnClickListener ignores a second click that arrives before clicks are
        // re-enabled on the main thread, so a fast double tap calls reply only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reply();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'tvTime' and method 'reply'");
        target.tvTime = finder.castView(view, R.id.tv_reply_time, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reply();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reply_info, "field 'tvReplyInfo' and method 'reply'");
        target.tvReplyInfo = finder.castView(view, R.id.tv_reply_info, "field 'tvReplyInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reply();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo' and method 'enterCommentDetail'");
        target.tvCommentInfo = finder.castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterCommentDetail();
            }
        });
        // The reply icon and the read-source view only need listeners, so they are found by id
        // without being stored.
        view = finder.findRequiredView(source, R.id.iv_reply, "method 'reply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reply();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_read_source, "method 'enterNewsDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterNewsDetail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.userPic = null;
        target.userName = null;
        target.tvTime = null;
        target.tvReplyInfo = null;
        target.tvCommentInfo = null;
    }
}
