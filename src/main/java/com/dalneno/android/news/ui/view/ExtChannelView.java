/*
 * Shows a news item's extension channel as a small strip whose layout is chosen by a style value
 * from 1 to 4. ButterKnife binds the description text and the entrance click. bindItem fills or
 * hides the strip from a BaseNewsItem, and a click on the entrance logs an event and opens that
 * item's channel. bindItem must run before any click, because extChannelEntrance reads the item
 * and task mark that bindItem stores. Styles other than 1 also load a channel icon, and style 4
 * applies the item's title color and marks the item read when clicked.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class ExtChannelView extends CommonInfoView<NewsApplication> {

    @Bind(R.id.ext_channel_desc)
    TextView extChannelDesc;

    /**
     * Layout style: 1 news item, 2 news detail, 3 video detail, 4 gallery detail, following the
     * layouts inflated for each value.
     */
    private int channelStyle;

    private BaseNewsItem newsItem;

    private ATaskMark taskMark;

    /**
     * Instances created in code always get style 1, the news-item layout.
     */
    public ExtChannelView(Context context) {
        super(context);
        applyStyle(context, 1);
    }

    public ExtChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Throws when no attributes are given, so the two- and three-argument constructors need an XML
     * attribute set.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            throw new IllegalArgumentException("Attributes should be provided to this view");

        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ExtChannelView);

        // Reads the first ExtChannelView styleable attribute by index 0, falling back to style 1
        // when it is unset.
        channelStyle = attributes.getInt(0, 1);

        attributes.recycle();

        View contentView = null;

        // Each layout is inflated with this view as parent, and the view returned is what
        // ButterKnife binds against.
        switch (channelStyle) {
            case 1:
                contentView = LayoutInflater.from(context).inflate(R.layout
                        .ext_channel_view_for_news_item, this);
                break;
            case 2:
                contentView = LayoutInflater.from(context).inflate(R.layout
                        .ext_channel_view_for_news_detail, this);
                break;
            case 3:
                contentView = LayoutInflater.from(context).inflate(R.layout
                        .ext_channel_view_for_video_detail, this);
                break;
            case 4:
                contentView = LayoutInflater.from(context).inflate(R.layout
                        .ext_channel_view_for_gallery_detail, this);
                break;
        }

        ButterKnife.bind(this, contentView);
    }

    private void applyStyle(Context context, int style) {

        this.channelStyle = style;
        View contentView = channelStyle == 1 ? LayoutInflater.from(context).inflate(R.layout
                .ext_channel_view_for_news_item, this) : null;
        ButterKnife.bind(this, contentView);
    }

    /**
     * The item's extension channel decides visibility: null hides the strip with GONE, otherwise
     * the description is set and the per-style icon and color are applied.
     */
    public void bindItem(BaseNewsItem item, ATaskMark itemTaskMark) {
        this.newsItem = item;
        this.taskMark = itemTaskMark;
        NewsChannel newsChannel = item.getExtChannel();
        if (newsChannel != null) {
            setVisibility(VISIBLE);
            extChannelDesc.setText(formatDesc(newsChannel.getDesc()));
            if (channelStyle != 1 && !TextUtils.isEmpty(newsChannel.getIconUrl())) {
                // The icon is found by id rather than bound, and only for styles 2 to 4 with a
                // non-empty icon URL.
                ImageView extChannelIcon = (ImageView) findViewById(R.id.ext_channel_icon);
                NewsImageLoader.loadImage(app, newsChannel.getIconUrl(),
                        R.drawable.default_image, extChannelIcon);
            }
            if (channelStyle == 4) {
                app.getNewsController()
                        .applyTitleColor(newsItem, extChannelDesc);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Empty or null text gives an empty string; other text is parsed as HTML, with the flags
     * overload from API 24 (N) on and the one-argument form below it.
     */
    private CharSequence formatDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(desc);
        }
    }

    @OnClick(R.id.ext_channel_entrance)
    void extChannelEntrance() {

        // Styles 1, 2 and 3 pass the stored task mark with their source tag; style 4 passes none
        // and then marks the item's extra info for the stored task mark as read.
        switch (channelStyle) {
            case 1:
                app.onEvent(100008);
                IntentNavigator.openChannelOfItem(newsItem, taskMark, "from_news_item");
                break;

            case 2:
                app.onEvent(300012);
                IntentNavigator.openChannelOfItem(newsItem, taskMark, "from_news_detail");
                break;

            case 3:
                app.onEvent(300012);
                IntentNavigator.openChannelOfItem(newsItem, taskMark, "from_news_detail");
                break;

            case 4:
                app.onEvent(300012);
                IntentNavigator.openChannelOfItem(newsItem, null, "from_news_item");
                BaseNewsItemExtra extra = newsItem.getExtraInfo().get(taskMark);
                extra.setRead(true);
                break;
        }
    }
}
