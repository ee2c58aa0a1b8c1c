/*
 * Shows one recommended news source with its name, post count, follower count and icon, and lets
 * the user follow or unfollow it by tapping the subscribe image. bindData stores the source as
 * that image's tag. It picks the icon by whether the source id is a key in the followed-source
 * map, which is read once in the constructor. subscribe reads the tag back, and toggleFollow adds
 * or removes the source in the source cache, swaps the icon and sends a selection-change message
 * up to the parent.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.IconTransformation;

import java.util.Map;

public class FollowSourceRecommendViewHolder extends BaseViewHolder<NewsApplication> {

    private Map<Long, NewsSource> followedSources;
    protected NewsApplication newsApp = (NewsApplication) AMApplication.getInstance();
    @Bind(R.id.iv_source)
    ImageView ivSource;
    @Bind(R.id.tv_source_name)
    TextView tvSourceName;
    @Bind(R.id.tv_source_posts)
    TextView tvSourcePosts;
    @Bind(R.id.tv_source_follow)
    TextView tvSourceFollow;
    @Bind(R.id.iv_subscribe)
    ImageView ivSubscribe;
    private NewsSource currentSource;
    private ATaskMark taskMark;

    public FollowSourceRecommendViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView);
        this.taskMark = taskMark;
        ButterKnife.bind(this, itemView);
        // The map is fetched once here, so bindData and toggleFollow both test membership against
        // this same map instance.
        followedSources = newsApp.getContentModule().getNewsSourceCache().getSourceMap();
    }

    @Override
    public void bindData(Object data) {
        currentSource = (NewsSource) data;
        tvSourceName.setText(currentSource.getName());
        tvSourcePosts.setText(newsApp.getResources().getString(R.string.news_source_posts, currentSource.getPosts()));
        tvSourceFollow.setText(newsApp.getResources().getString(R.string.news_source_follower, currentSource.getFollower()));
        // Shows default_image while loading and on failure, applies IconTransformation after
        // center-cropping, and skips Glide's fade so a recycled row switches images at once.
        Glide.with(newsApp).load(currentSource.getIconUrl()).centerCrop().placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).transform(new IconTransformation(newsApp)).dontAnimate().into(ivSource);

        // The tag ties the click to the source of the latest bind, because a recycled holder
        // overwrites it each time it is rebound.
        ivSubscribe.setTag(currentSource);
        if (followedSources.containsKey(currentSource.getId())) {
            setSubscribeIcon(R.drawable.iv_follow_source_select);
        } else {
            setSubscribeIcon(R.drawable.iv_follow_source_unselect);
        }
    }

    @OnClick(R.id.iv_subscribe)
    void subscribe() {
        NewsSource tag = (NewsSource) ivSubscribe.getTag();
        if (tag != null) {
            toggleFollow(tag);
        }
    }

    private void toggleFollow(NewsSource newsSource) {
        // With no map nothing changes and no message is sent. Otherwise the icon is switched
        // before the cache call, and the parent gets msg_follow_tab_recommend_source_selete_change
        // from either branch. For example, tapping a followed source with id 7 sets the unselect
        // icon and calls removeSource(7).
        if (followedSources == null) return;
        if (followedSources.containsKey(newsSource.getId())) {
            setSubscribeIcon(R.drawable.iv_follow_source_unselect);
            newsApp.getContentModule().getNewsSourceCache().removeSource(newsSource.getId());
        } else {
            setSubscribeIcon(R.drawable.iv_follow_source_select);
            newsApp.getContentModule().getNewsSourceCache().addSource(newsSource);
        }
        ivSubscribe.postInvalidate();
        newsApp.recordStatEvent(400025);
        Message message = Message.obtain();
        message.what = R.id.msg_follow_tab_recommend_source_selete_change;
        dispatchMessageUp(message);
    }

    private void setSubscribeIcon(int res) {
        ivSubscribe.setBackgroundResource(res);
        ivSubscribe.postInvalidate();
    }
}
