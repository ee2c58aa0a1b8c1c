/*
 * Lists the comments of one object, with a bottom action bar when the related news item is cached.
 * onCreate takes the object id from the last segment of the launch Uri and a cacheKey extra,
 * starts the comment browser, then sets the title and the bottom bar. App messages close the
 * screen, forward comment-add notices to the visible bottom bar, or pass comment and reply changes
 * to the browser.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.browser.CommentBrowserView;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;

/**
 * 评论列表详情页
 */
public class CommentListActivity extends SwipeBackLayoutBase {

    private long objectId;
    /**
     * Key into the news detail cache for the bottom bar's item; it is -1 when the extra is
     * missing.
     */
    private long cacheKey;

    @Bind(R.id.comment_browser_layout)
    CommentBrowserView commentBrowserView;
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar commonDetailBottomBar;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    public int originCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without a data Uri the screen finishes, but onCreate continues and initViews still
        // runs.
        if (intent != null && intent.getData() != null) {
            objectId = ContentUris.parseId(intent.getData());
            cacheKey = intent.getLongExtra("cacheKey", -1);
            originCode = intent.getIntExtra("originCode", -1);
            loadComments();
        } else {
            finish();
        }

        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(R.string.comment_page_title);

        // 设置底部操作栏
        BaseNewsItem baseNewsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(cacheKey);
        if (baseNewsItem != null) {
            commonDetailBottomBar.setData(null, baseNewsItem, 10001, null);
            commonDetailBottomBar.setVisibility(View.VISIBLE);
        }

    }

    private void loadComments() {
        commentBrowserView.showComments(objectId, 1, -1);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        switch (msg.what) {
            case R.id.msg_detail_bottom_bar_go_back_article:
                finish();
                break;
            case R.id.msg_comment_notify_add:
                // The bar gets add notices only while visible, which happens only when initViews
                // found its news item.
                if (commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
                    commonDetailBottomBar.onMessage(msg);
                }
                break;
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_delete_success:
                if (commentBrowserView != null) {
                    commentBrowserView.onMessage(msg);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (commonDetailBottomBar != null) {
            // Tells the bottom bar it is hidden when the screen is destroyed.
            commonDetailBottomBar.onHide();
        }
    }
}
