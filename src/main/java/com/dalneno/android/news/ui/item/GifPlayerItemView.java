/*
 * List item for a GIF news entry with an inline player. bindData fills title, source, word tag,
 * edit summary, banner mark, the container view and the related-items list from a GifNewsSummary.
 * It also gives the player engine the play URL and cover, so setPlayerEngine must be called before
 * the first bind. Clicks and the throttle decide what happens: a pause, a load message, or a
 * detail message. onMessage handles those messages, checking the network, marking the item read,
 * logging and starting playback. When the view leaves the window, onLoad releases the popup and
 * destroys the engine.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.TextEllipsisUtils;

/**
 * Gif列表项
 */
public class GifPlayerItemView extends PlayerItemView implements View.OnClickListener {

    /**
     * The annotated fields are filled by the view binder during ButterKnife.bind in the
     * constructor.
     */
    @Bind(R.id.tv_title)
    TextView title;                 // GIF描述
    @Bind(R.id.tv_source)
    TextView source;                // 来源
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.word_tag)
    TextView wordTag;               // 文字标签
    @Bind(R.id.player_layout)
    ViewGroup playerLayout;         // 播放器容器
    @Bind(R.id.rl_news_container)
    ViewGroup newsContainer;        // 新闻容器
    @Bind(R.id.iv_delete)
    ImageView delete;
    @Bind(R.id.news_item_container_view)
    NewsItemContainerView newsItemContainerView;

    /**
     * Found by hand and possibly absent from the layout; bindData checks editSummaryView for null.
     */
    TextView editSummaryView;       // 编辑摘要
    TextView bannerMarkView;

    private BasePlayerEngine playerEngine;
    /**
     * Original bottom padding of newsContainer, read once so every bind passes the same value to
     * bindRelevanceList.
     */
    protected int bottomPadding;

    private GifNewsSummary summary;
    /**
     * Fixed per view instance; position comes from the constructor, while adapterPosition changes
     * with each bind.
     */
    private final ATaskMark taskMark;
    private final int position;

    public GifPlayerItemView(Context context, View view, ATaskMark taskMark, int position) {
        super(context, view);
        this.taskMark = taskMark;
        this.position = position;
        // Must run before playerLayout is used below, since binding is what sets that field.
        ButterKnife.bind(this);
        editSummaryView = (TextView) view.findViewById(R.id.tv_edit_summary);
        bannerMarkView = (TextView) view.findViewById(R.id.tv_banner_mark);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Player width is the screen width less 12 dp on each side, with the height at 16:9; for
        // 1080 px at density 3 that is 1080 - 36 - 36 = 1008 wide and 1008 * 9 / 16 = 567 high.
        final int width = metrics.widthPixels
                - ScreenUtils.dp2px(app, 12)
                - ScreenUtils.dp2px(app, 12);
        final int height = width * 9 / 16;
        playerLayout.getLayoutParams().height = height;
        if (newsContainer != null) {
            bottomPadding = newsContainer.getPaddingBottom();
        }
        // A tap on the item itself reaches onClick with an id that is neither player view, so it
        // opens the detail page.
        setOnClickListener(this);
    }

    public void setPlayerEngine(BasePlayerEngine playerEngine) {
        this.playerEngine = playerEngine;
    }

    @Override
    protected void bindData(Object data) {
        // data must be a GifNewsSummary, or the cast throws.
        summary = (GifNewsSummary) data;
        bindContainer(summary);
        setTag(R.id.tag_news_id, summary.getId());
        // 绑定标题文字
        if (TextUtils.isEmpty(summary.getTitle())) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
            title.setText(summary.getTitle());
        }
        int space = app.getResources().getInteger(R.integer.news_item_source_middle);
        // The word tag is bound before the source because the source's ellipsis depends on whether
        // the tag ended up hidden.
        bindWordTag(space);
        NewsSource newsSource = summary.getNewsSource();
        if (newsSource != null) {
            if(android.text.TextUtils.isEmpty(newsSource.getName())){
                source.setVisibility(GONE);
            }else{
                source.setVisibility(VISIBLE);
                TextEllipsisUtils.setEllipsizedText(source, newsSource.getName(), space,
                        wordTag.getVisibility() == GONE);
            }
        }

        if(editSummaryView != null){
            String editSummary = summary.getEditSummary();
            if(!android.text.TextUtils.isEmpty(editSummary)){
                editSummaryView.setVisibility(VISIBLE);
                editSummaryView.setText(editSummary);
            }else{
                editSummaryView.setVisibility(GONE);
            }
        }

        app.getUiUtil().bindTextMark(summary, bannerMarkView);

        // The URL is set on every bind; the cover only when the summary has at least one image,
        // using the first.
        playerEngine.setUrl(summary.getPlayUrl());
        if (summary.getImageList() != null && !summary.getImageList().isEmpty()) {
            playerEngine.setCoverUrl(summary.getImageList().get(0).getUrl());
        }
        app.getUiUtil().bindRelevanceList(summary, newsContainer, mRecyclerView, taskMark,
                bottomPadding);
        // Called after the URL and cover are set, as the last engine call of the bind.
        playerEngine.markReady();
        app.getNewsController().applyTitleColor(summary, this.title);
        onContainerShown();
        onContainerHidden();
    }

    private void bindContainer(BaseNewsItem summary) {
        newsItemContainerView.bindData(app, summary, taskMark);
    }

    private void onContainerShown() {
        newsItemContainerView.updateSubscribeView();
    }

    private void onContainerHidden() {
        newsItemContainerView.updateExtChannelView();
    }

    /**
     * 绑定文字标签
     */
    protected void bindWordTag(int space) {
        // With mark info the tag shows its text and takes a color from the hex string with "#"
        // prepended, so "FF5500" becomes "#FF5500". A parse failure, or a background that is not a
        // GradientDrawable, hides the tag.
        NewsMark wordMarkInfo = summary.getMarkInfo();
        if (wordMarkInfo != null) {
            wordTag.setVisibility(VISIBLE);
            TextEllipsisUtils.setEllipsizedText(wordTag, wordMarkInfo.getWordMark(), space);
            // 文字标签颜色
            try {
                int color = Color.parseColor("#" + wordMarkInfo.getWordColor());
                wordTag.setTextColor(color);
                ((GradientDrawable) wordTag.getBackground()).setStroke(app.getResources().getInteger(R.integer.news_item_tag_stroke_width), color);
            } catch (Exception e) {
                e.printStackTrace();
                wordTag.setVisibility(GONE);
            }
        } else {
            wordTag.setVisibility(GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Explicit load: with network the item is marked read, logged as a manual play and
            // started; without network the session end is logged and a toast is shown.
            case R.id.msg_player_action_load: {
                if (NetworkUtils.isNetworkAvailable()) {
                    bindReadState(title, taskMark, summary);
                    NewsLogHelper.logPlay(app, taskMark, summary, false, position);
                    playerEngine.play();
                } else {
                    NewsLogHelper.logSessionEnd(app, "network error\n" + summary.getPlayUrl());
                    ToastUtils.showLongToast(app, R.string.network_not_available);
                }
                break;
            }
            case R.id.msg_player_action_auto_load: {
                // Auto load also requires that the engine is not already playing, and logs the
                // play as automatic.
                if (NetworkUtils.isNetworkAvailable() && !playerEngine.isPlaying()) {
                    bindReadState(title, taskMark, summary);
                    NewsLogHelper.logPlay(app, taskMark, summary, true, position);
                    playerEngine.play();
                } else {
                    NewsLogHelper.logSessionEnd(app, "network error\n" + summary.getPlayUrl());
                    ToastUtils.showLongToast(app, R.string.network_not_available);
                }
                break;
            }
            case R.id.msg_player_enter_detail: {
                // 显示详情
                bindReadState(title, taskMark, summary);
                // Marks the item read before opening it, so the title color is already updated
                // when the user comes back.
                showItemDetail(summary, taskMark, position);
                break;
            }
            case R.id.msg_player_status_error: {
                NewsLogHelper.logSessionEnd(app, "other error\n" + summary.getPlayUrl());
                // Logs the failure with the play URL and puts the engine into the error status.
                playerEngine.setStatus(R.id.msg_player_status_error);
                break;
            }
        }
    }

    @OnClick(R.id.iv_share)
    void share() {
        if (!isClickAllowed()) {
            return;
        }
        app.getUiUtil().shareItem(summary, taskMark, position);
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        if (!isClickAllowed()) {
            return;
        }
        // The popup gets the current adapter position, the constructor position, and the delete
        // icon as its anchor.
        showDialog(summary, adapterPosition, delete, position);
    }

    @OnClick({R.id.player_layout, R.id.player_flag})
    @Override
    public void onClick(View view) {
        if (!isClickAllowed()) {
            return;
        }
        // A tap on the player while it is playing pauses it, and a tap on the flag loads the
        // video. Any other tap opens the details, including a tap on the player while it is not
        // playing.
        if (view.getId() == R.id.player_layout && playerEngine.isPlaying()) {
            playerEngine.pause();
        } else if (view.getId() == R.id.player_flag) {
            sendEmptyMessage(R.id.msg_player_action_load);
        } else {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The superclass first releases the popup, then the engine is destroyed; this path also
        // runs when the view is detached.
        playerEngine.destroy();
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }
}
