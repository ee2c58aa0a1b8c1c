/*
 * Shows a news source's icon, name and follow button in one of four layouts picked by viewStyle,
 * and lets the user follow or unfollow that source. bindNewsItem stores the item, source, context
 * and task mark and decides whether the view is shown; the button and event handlers depend on
 * those stored values. A button click starts a follow status change through the news service with
 * this view as receiver, and receiveResult then updates the source cache, redraws the button and
 * sends messages so other pages can sync.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DateUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class SubscribeView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {
    @Bind(R.id.subscribe_icon)
    ImageView subscribeIcon;
    @Bind(R.id.subscribe_name)
    Button subscribeName;
    @Bind(R.id.subscribe_button)
    Button subscribeButton;
    /**
     * Set only by bindNewsItem; showContent and refreshState do nothing while it is null.
     */
    private Context mContext;
    private BaseNewsItem newsItem;
    private NewsSource newsSource;
    /**
     * Decided in bindNewsItem and reused by showContent, so a show event cannot reveal a view that
     * binding chose to hide.
     */
    private boolean showSubscribe;
    /**
     * Set after a successful follow change and kept true, so each later onHide sends the change
     * notice again.
     */
    private boolean sourceChanged;
    /**
     * 标签住值
     * 1 为 新闻条目,
     * 2 为 新闻详情
     * 3 为 新闻详情toolbar
     * 4 为 视频详情
     */
    private int viewStyle;
    /**
     * Key for the item's extra info when logging a follow action.
     */
    private ATaskMark taskMark;

    public SubscribeView(Context context) {
        super(context);
        // A view built in code always uses style 1, the only layout initWithStyle inflates.
        initWithStyle(context, 1);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // A view inflated from XML must supply attributes, because its layout style is read
            // from them.
            throw new IllegalArgumentException("Attributes should be provided to this view");
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubscribeView);
        // A missing style attribute falls back to 3, the detail toolbar layout.
        viewStyle = a.getInt(0, 3);
        a.recycle();
        View view = null;
        switch (viewStyle) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_item, this);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_detail, this);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_detail_toolbar, this);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_video_detail, this);
                break;
        }
        ButterKnife.bind(this, view);
    }

    private void initWithStyle(Context context, int style) {
        viewStyle = style;
        View view = null;
        switch (viewStyle) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_view_for_news_item, this);
                break;
        }
        ButterKnife.bind(this, view);
    }

    public void bindNewsItem(Context context, final BaseNewsItem item, ATaskMark taskMark) {
        newsItem = item;
        newsSource = newsItem.getNewsSource();
        this.mContext = context;
        this.taskMark = taskMark;
        // The fields are stored before this check, so later refreshes also see the missing source
        // and return early.
        if (null == mContext || null == newsSource) {
            return;
        }
        switch (viewStyle) {
            case 1:
                // Style 1 follows the item's own flag; the detail and video styles show only for a
                // source that can be followed.
                showSubscribe = item.isShowSubscribeView();
                break;
            case 2:
            case 3:
            case 4:
                showSubscribe = newsSource.isFollowable();
                break;
            default:
                showSubscribe = false;
                break;
        }

        if (showSubscribe) {
            String iconUrl = newsSource.getIconUrl();
            // An empty icon URL hides the icon; otherwise Glide loads it cropped, without
            // animation, and shows the default drawable while loading or on failure.
            if (!StringUtils.isEmpty(iconUrl)) {
                subscribeIcon.setVisibility(View.VISIBLE);
                Glide.with(app).load(iconUrl).centerCrop().placeholder(R.drawable.icon_default_subscribe)
                        .error(R.drawable.icon_default_subscribe).dontAnimate().into(subscribeIcon);

            } else {
                subscribeIcon.setVisibility(View.GONE);
            }

            String sourceName = newsSource.getName();
            subscribeName.setText(sourceName);
            updateSubscribeButton();

            if (viewStyle == 2) {
                // Looked up by id rather than bound, so the date is filled only in style 2.
                TextView dateView = (TextView) findViewById(R.id.subscribe_date);
                dateView.setText(DateUtils.getInstance().formatDate(newsItem.getPublishTime()));
            }
        } else {
            hideView();
        }
    }

    @OnClick(R.id.subscribe_container)
    void goToSourceHomePage() {
        // Only style 2 records an event; every style then opens the source page.
        switch (viewStyle) {
            case 1:
                break;
            case 2:
                app.onEvent(300008);
                break;
            case 3:
                break;
            case 4:
                break;
        }
        openSourceHomePage();
    }

    @OnClick(R.id.subscribe_button)
    void subscribe() {
        AuthUser user = app.getAuthModule().getAuthCache().getUser();
        // A user who is missing or registered only as a device is sent to login, and neither an
        // event nor a follow change happens.
        if (user == null || user.isOnlyDevice()) {
            IntentNavigator.openLogin(4);
            return;
        }
        switch (viewStyle) {
            case 1:
                app.onEvent(300009);
                break;
            case 2:
                app.onEvent(300010);
                break;
            case 3:
                app.onEvent(300009);
                break;
            case 4:
                app.onEvent(300011);
                break;
        }
        // Direction is chosen by whether the helper already counts the item as subscribed.
        toggleFollow();
    }

    @Override
    public void onEvent(int what) {
        super.onEvent(what);
        switch (what) {
            case R.id.msg_news_subscribe_view_show_view:
                showContent();
                break;
            case R.id.msg_news_subscribe_view_hide_view:
                hideView();
                break;
            case R.id.msg_news_subscribe_view_refresh_button:
                refreshState();
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    private void showContent() {
        // Reveals the view only when binding decided to show it and the needed data is present.
        if (showSubscribe && null != mContext && null != newsSource) {
            this.setVisibility(VISIBLE);
            updateSubscribeButton();
        }
    }

    private void updateSubscribeButton() {
        // Style 1 sets its text and colour directly; other styles leave the subscribed look to the
        // helper, and for the unsubscribed look set the text before the helper styles the button.
        if (app.getNewsDetailHelper().isSubscribedSource(newsSource)) {
            if (viewStyle == 1) {
                subscribeButton.setText(mContext.getResources()
                        .getString(R.string.article_news_detail_subscribe_preterite));
                subscribeButton.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray));
            } else {
                app.getNewsDetailHelper().setSubscribedButton(mContext, subscribeButton);
            }
        } else {
            if (viewStyle == 1) {
                subscribeButton.setText(mContext.getResources()
                        .getString(R.string.article_news_detail_subscribe1));
                subscribeButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_detail_blue));
            } else {
                subscribeButton.setText(mContext.getResources()
                        .getString(R.string.article_news_detail_subscribe));
                app.getNewsDetailHelper().setUnsubscribedButton(mContext, subscribeButton);
            }
        }
    }

    private void hideView() {
        // Skips the call when the view is already gone.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void refreshState() {
        if (null == newsSource || null == mContext) {
            return;
        }
        updateSubscribeButton();
    }

    private void openSourceHomePage() {
        app.getNewsDetailHelper().openSourceNews(newsItem);
    }

    private void toggleFollow() {
        if (!app.getNewsDetailHelper().isSubscribedItem(newsItem)) {
            followSource();
        } else {
            unfollowSource();
        }
    }

    private void followSource() {
        if (null == newsItem) {
            return;
        }

        // The source is fetched from the cache by id instead of using the bound field; status 1
        // here means follow, matching the status 1 branch in onFollowStatusChanged.
        NewsSource newsSource = app.getContentModule().getNewsSourceCache().getSource(newsItem.getNewsSource().getId());
        ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 1);
        app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 1);
        if (viewStyle == 2) {
            // Only style 2 logs the click; extras are looked up by the bound task mark and passed
            // as null when the item has none.
            NewsLogHelper.logSourceClick(app, newsItem.getNewsSource(), newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(this.taskMark) : null, ActionCode.MEDIA_SUB.getCode());
        }
    }

    private void unfollowSource() {
        if (null == newsItem) {
            return;
        }

        NewsSource newsSource = app.getContentModule().getNewsSourceCache().getSource(newsItem.getNewsSource().getId());
        ChangeSourceFollowStatusByAuthTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 2);
        // Status 2 marks this request as an unfollow, which onFollowStatusChanged handles in its
        // else branch.
        app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource, 2);
        if (viewStyle == 2) {
            NewsLogHelper.logSourceClick(app, newsItem.getNewsSource(), newsItem.getExtraInfo() != null ? newsItem.getExtraInfo().get(this.taskMark) : null, ActionCode.MEDIA_SUB_CANCEL.getCode());
        }
    }

    private void onFollowStatusChanged(ChangeSourceFollowStatusByAuthTaskMark taskMark, long sourceId) {
        // Status 1 marks the cached source as checked and adds it to the followed list kept under
        // the app's mark; any other status unchecks it and removes it from that list by id.
        if (taskMark.getStatus() == 1) {
            NewsSource newsSource = app.getContentModule().getNewsSourceCache().getSource(sourceId);
            newsSource.setChecked(true);
            FetchFollowedSourceByAuthTaskMark followedSourceTaskMark =
                    app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName());
            app.getContentModule().getNewsSourceCache().addItem(followedSourceTaskMark, newsSource);
        } else {
            FetchFollowedSourceByAuthTaskMark followedSourceTaskMark =
                    app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName());
            app.getContentModule().getNewsSourceCache().getSource(sourceId).setChecked(false);
            app.getContentModule().getNewsSourceCache().removeSourceByMark(followedSourceTaskMark, sourceId);
        }

        // Redraws the button from the new subscribed state.
        refreshState();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // Only follow changes are handled, and only the finished and error statuses among them.
        if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark changeTaskMark = (ChangeSourceFollowStatusByAuthTaskMark) taskMark;
            long sourceId = changeTaskMark.getSourceId();
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    onFollowStatusChanged(changeTaskMark, sourceId);
                    // The cache is updated before the sync message goes out; style 1 notifies
                    // other pages at once, while other styles wait for onHide.
                    sendSyncMessage();
                    sourceChanged = true;
                    if (viewStyle == 1) {
                        notifyNewsSourceChanged();
                    }
                    break;
                case ATaskMark.HANDLE_ERROR:
                    // On failure only a toast appears; the cache and button are left unchanged.
                    ToastUtils.showShortToast(app, R.string.network_error);
                    break;
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Sends the change notice on hide when any follow change has succeeded.
        notifyNewsSourceChanged();
    }

    //发消息 同步其他页的状态
    private void sendSyncMessage() {
        // Style 1 sends no sync message; arg2 carries the sender's style so receivers know where
        // the change came from.
        if (viewStyle != 1) {
            Message message = Message.obtain();
            message.what = R.id.msg_news_subscribe_view_synchronize_state;
            message.arg2 = viewStyle;
            dispatchMessage(message);
        }
    }

    //发消息 通知其他页刷新
    private void notifyNewsSourceChanged() {
        if (sourceChanged) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_detail_change_news_source;
            // Goes out through the application rather than dispatchMessage, so it reaches
            // receivers beyond this view's own dispatch.
            app.sendMessage(msg);
        }
    }
}
