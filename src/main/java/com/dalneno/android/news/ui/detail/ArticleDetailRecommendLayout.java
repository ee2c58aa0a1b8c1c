/*
 * Loads and shows a list of recommended articles beneath an article detail. loadRecommend hides
 * the view, inflates and binds it, gathers the content module's item cache, task-mark pool and
 * service wrapper, and requests recommendation data when tags are given. The result comes back
 * through receiveResult, which builds the RecyclerView and adapter and makes the view visible only
 * when the adapter has items. The task mark obtained for the article ties together the request,
 * the adapter's data and the shown-items report, which also uses the load start time.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.support.ListAdapterHolder;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.ui.adapter.ArticleRecommendListAdapter;
import com.dalneno.android.news.ui.view.FullLayoutManager;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Map;

public class ArticleDetailRecommendLayout
        extends CommonInfoView<NewsApplication>
        implements TaskResultReceiver {

    @Bind(R.id.recommend_recyclerView)
    RecyclerView recommendRecyclerView;

    /**
     * Set by loadRecommend; it selects the task mark and is sent, as a decimal string, as the id
     * of the recommendation request.
     */
    private long articleId;

    private ATaskMark taskMark;

    private ContentTaskFactory serviceWrapper;

    private TaskMarkProvider taskMarkPool;

    private NewsItemCache itemCache;

    private ListAdapterHolder recommendHelper;

    /**
     * Recorded when loadRecommend ends and passed to the shown-list log as its start time.
     */
    private long startTime;

    public ArticleDetailRecommendLayout(Context context) {
        super(context);
    }

    public ArticleDetailRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadRecommend(long newsId, Map<String, String> tags) {
        // Hidden from the start so nothing shows until a non-empty result arrives; with null tags
        // no request is sent and the view stays hidden.
        setVisibility(GONE);
        inflateLayout(R.layout.view_video_detail_recommend_layout);
        ButterKnife.bind(this);
        articleId = newsId;
        // Must run after articleId is set, because the task mark is obtained for that article id.
        initData();
        if (tags != null) {
            serviceWrapper.requestRecommendationData(this, taskMark, Long.toString(articleId), tags);
        }
        startTime = System.currentTimeMillis();
    }

    private void initData() {
        itemCache = app.getContentModule().getNewsItemCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
        taskMark = taskMarkPool.obtainArticleRecommendDataTaskMark(articleId, app.getAppName());
    }

    private void setupRecycler() {
        recommendRecyclerView.addItemDecoration(
                new DividerItemDecoration(app, DividerItemDecoration.VERTICAL, R.drawable.list_decoration_res));
        recommendRecyclerView.setLayoutManager(new FullLayoutManager(app, OrientationHelper.VERTICAL, false));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        ArticleRecommendListAdapter recommendListAdapter =
                new ArticleRecommendListAdapter((FragmentActivity) app.getContext(), itemCache, taskMark);
        ListAdapterHolder.Builder b = new ListAdapterHolder.Builder();
        b.setRecyclerView(recommendRecyclerView);
        b.setAdapter(recommendListAdapter);
        recommendHelper = b.build();
        // Only a non-empty adapter attaches and shows the list; an empty result leaves the whole
        // layout hidden.
        if(recommendHelper.getAdapter().getItemCount() != 0) {
            setVisibility(VISIBLE);
            recommendHelper.attachAdapter();
        }
    }

    @Override
    public void onEvent(int msgCode) {
        // A hidden layout skips the refresh, which also covers the time before any non-empty
        // result has arrived.
        if (getVisibility() == GONE) return;
        // recommendHelper is null until a finished result has run setupRecycler.
        if (recommendHelper != null) {
            if (recommendHelper.getAdapter().getItemCount() != 0)
                recommendHelper.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultObj) {
        // Results for other task marks, and any status other than HANDLE_OVER such as an error,
        // are ignored, so a failed request leaves the view hidden.
        if (taskMark.equals(this.taskMark) && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            setupRecycler();
        }
    }


    @Override
    public void onMessage(Message msg) {
        // Only the report-recommend message is handled; every other message is left untouched.
        if (msg.what == R.id.msg_action_report_recommend_news) {
            reportRecommendShown();
        }
    }

    private void reportRecommendShown() {
        // taskMark is null until loadRecommend has run, so no report is logged before a load.
        if (taskMark != null) {
            ArrayList newses = app.getContentModule().getNewsItemCache().getItemList(taskMark);
            // Logs the items cached under this task mark together with the time loading began.
            NewsLogHelper.logShowList(app, startTime, 6, newses, taskMark);
        }
    }
}
