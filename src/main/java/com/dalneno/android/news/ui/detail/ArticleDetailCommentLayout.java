/*
 * Shows the comment preview at the bottom of an article detail page. setup must run before
 * anything else: an article whose commentable flag is 0 only hides the view, while any other
 * article inflates the layout, binds the views, asks the comment browser for comments and wires
 * the "more" button to open the full comment list. Events and messages from the host page are then
 * forwarded to the comment browser.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentBrowserView;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 详情页底部评论列表
 */
public class ArticleDetailCommentLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.comment_browser_layout)
    CommentBrowserView commentBrowserView;

    @Bind(R.id.tv_more)
    View commentLoadMore;

    private ArticleNewsDetail articleDetail;

    public ArticleDetailCommentLayout(Context context) {
        super(context);
    }

    public ArticleDetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(ArticleNewsDetail detail) {
        articleDetail = detail;
        // This branch skips inflation and binding, so commentBrowserView and commentLoadMore stay
        // unset; onEvent guards against that with its null check.
        if(articleDetail.getCommentable() == 0) {
            setVisibility(GONE);
            return;
        }
        inflateLayout(R.layout.view_article_comment_browser);
        // Binding has to follow inflateLayout because the ids the binder looks up exist only in
        // the inflated layout.
        ButterKnife.bind(this);
        commentBrowserView.showComments(articleDetail.getNewsId(), 0, 8);
        setCommentLoadMore();
    }

    @Override
    public void onEvent(int msgCode) {
        if (commentBrowserView != null) {
            commentBrowserView.onEvent(msgCode);
        }
    }

    private void setCommentLoadMore() {
        commentLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads articleDetail when clicked, so it always uses the detail from
                // the most recent setup call.
                IntentNavigator.openCommentList(articleDetail.getId(), articleDetail.getNewsId(), 8);
                app.onEvent(300033);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        commentBrowserView.onMessage(msg);
    }
}
