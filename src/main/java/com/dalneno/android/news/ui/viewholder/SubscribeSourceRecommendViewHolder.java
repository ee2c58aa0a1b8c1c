/*
 * Shows one recommended news source with a subscribe button and keeps that button in step with
 * follow changes. bindData fills the views and stores the source both in the source field and as
 * the button's tag. A button tap reads the tag, sends a follow or unfollow request with this
 * holder as the receiver, and logs it. receiveResult then updates the source cache, redraws the
 * button if it still shows that source, and sends an update message up. A tap on the row opens the
 * source's news list instead.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 订阅新闻源推荐Item
 */
public class SubscribeSourceRecommendViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultReceiver {
    /**
     * 新闻源图标
     */
    @Bind(R.id.iv_source)
    ImageView ivSource;
    /**
     * 新闻源其他信息，可能是粉丝数或者其他
     */
    @Bind(R.id.tv_source_posts_and_follower)
    TextView tvSourcePostsAndFollower;
    /**
     * 新闻源名称
     */
    @Bind(R.id.tv_source_name)
    TextView tvSourceName;
    /**
     * 新闻源描述
     */
    @Bind(R.id.tv_source_desc)
    TextView tvSourceDesc;
    /**
     * 订阅按钮
     */
    @Bind(R.id.btn_subscribe)
    Button tvSubscribe;
    protected NewsApplication app = (NewsApplication) AMApplication.getInstance();
    /**
     * 新闻源数据
     */
    private NewsSource source;
    /**
     * 用于收集统计数据
     */
    private ATaskMark mark;

    public SubscribeSourceRecommendViewHolder(View view, ATaskMark mark) {
        super(view);
        this.mark = mark;

        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(Object data) {
        source = (NewsSource) data;

        tvSourceName.setText(source.getName());
        // The description hides when empty. The counts line appears only when both the follower
        // and post values are present, and both are formatted into one string resource.
        if (!StringUtils.isEmpty(source.getDesc())) {
            tvSourceDesc.setText(source.getDesc());
            tvSourceDesc.setVisibility(View.VISIBLE);
        } else {
            tvSourceDesc.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(source.getFollower()) && !StringUtils.isEmpty(source.getPosts())) {
            tvSourcePostsAndFollower.setVisibility(View.VISIBLE);
            tvSourcePostsAndFollower.setText(
                    app.getResources().getString(R.string.news_source_posts_and_follower, source.getFollower(), source.getPosts())
            );
        } else {
            tvSourcePostsAndFollower.setVisibility(View.GONE);
        }

        Glide.with(app).load(source.getIconUrl()).centerCrop().placeholder(R.drawable.icon_default_subscribe).error(R.drawable.icon_default_subscribe).dontAnimate().into(ivSource);


        // subscribe and receiveResult read this tag rather than the source field, so the button
        // carries the source it was last bound to.
        tvSubscribe.setTag(source);
        refreshSubscribeButton(source);
    }

    @OnClick(R.id.btn_subscribe)
    void subscribe() {
        NewsSource newsSource = (NewsSource) tvSubscribe.getTag();
        // A button that was never bound has no tag, so the tap does nothing.
        if (newsSource != null) {
            toggleFollow(newsSource);
        }
    }

    @OnClick({R.id.item_subscribe_recommend})
    void enter() {
        IntentNavigator.openSourceNews(source, mark, null);
        application.onEvent(600010);
    }

    protected void refreshSubscribeButton(NewsSource newsSource) {
        if (newsSource != null) {
            //判断是否订阅了
            if (!isSourceChecked(newsSource)) { //设置默认的未选择的按钮UI
                app.getNewsDetailHelper().setUnsubscribedButton(app, tvSubscribe);
            } else { //设置默认的选择的按钮UI
                app.getNewsDetailHelper().setSubscribedButton(app, tvSubscribe);
            }
        }
    }

    private void toggleFollow(NewsSource newsSource) {
        // Status 1 is sent to follow and 2 to unfollow. receiveResult treats getStatus() == 1 as a
        // follow and any other value as an unfollow when it updates the cache.
        if (!isSourceChecked(newsSource)) {
            ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                    .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 1);


            app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 1);
            // newsSource is non-null here because subscribe checks it, so logging depends only on
            // mark. The extras are looked up by that mark and may be null.
            if (newsSource != null && mark != null) {
                BaseNewsItemExtra tmp = newsSource.getExtraInfo() != null ? newsSource.getExtraInfo().get(mark) : null;
                NewsLogHelper.logSourceClick(app, newsSource, tmp, ActionCode.MEDIA_SUB.getCode()); //记录新闻订阅日志
            }

        } else {
            ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                    .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 2);

            app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 2);
            if (newsSource != null && mark != null) {
                BaseNewsItemExtra tmp = newsSource.getExtraInfo() != null ? newsSource.getExtraInfo().get(mark) : null;
                NewsLogHelper.logSourceClick(app, newsSource, tmp, ActionCode.MEDIA_SUB_CANCEL.getCode()); //记录取消新闻订阅日志
            }
        }

        //statistics
        if (mark instanceof FetchFollowedSourceByAuthTaskMark) {
            // The counted event depends on the list kind the holder was created for: followed
            // sources, a category list, or anything else, including a null mark.
            app.onEvent(400030);
        } else if (mark instanceof NewsSourceListByCateTaskMark) {
            app.onEvent(400029);
        } else {
            app.onEvent(400026);
        }
    }

    /**
     * 是否已经订阅
     */
    private boolean isSourceChecked(NewsSource newsSource) {
        // A null source counts as not subscribed.
        if (newsSource == null) return false;
        return newsSource.isChecked();
    }

    @Override
    public void receiveResult(ATaskMark sentMark, ActionException e, Object result) {
        if (sentMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark taskMark = (ChangeSourceFollowStatusByAuthTaskMark) sentMark;
            long sourceId = taskMark.getSourceId();

            // Only HANDLE_OVER counts as success. Any other status shows the network error toast
            // and leaves the cache and the button unchanged.
            if (sentMark.getTaskStatus() == ATaskMark.HANDLE_OVER) { //只要成功了，则刷新数据
                if (taskMark.getStatus() == 1) {
                    //更新缓存改变的新闻源内容
                    NewsSource newSource = app.getContentModule().getNewsSourceCache().getSource(sourceId);
                    newSource.setChecked(true);
                    app.getContentModule().getNewsSourceCache().addItem(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), newSource);
                } else {
                    //更新缓存改变的新闻源内容
                    NewsSource newSource = app.getContentModule().getNewsSourceCache().getSource(sourceId);
                    newSource.setChecked(false);
                    // Unfollowing removes the source by id from that same followed-sources list.
                    app.getContentModule().getNewsSourceCache().removeSourceByMark(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), sourceId);
                }

                //更新自己UI
                NewsSource curSource = (NewsSource) tvSubscribe.getTag();
                // The holder may have been rebound to another source while the request ran.
                // Comparing ids keeps a result from redrawing the button of a row that now shows
                // something else.
                if (curSource.getId() == sourceId) { //相同的时候才进行刷新
                    refreshSubscribeButton(curSource);
                }

                //notify that the source list data has changed
                Message msg = Message.obtain();
                // The update message goes up after every successful change, follow or unfollow
                // alike, with arg1 set to 1 in both cases.
                msg.what = R.id.msg_news_subscribe_source_update;
                msg.arg1 = 1;
                dispatchMessageUp(msg);
            } else { //必须保持网络通畅，请重试
                Toast.makeText(app, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
