/*
 * Helpers for the news detail screen build the JSON configuration string handed to the article web
 * page, size the web page view once its content height is known, style the subscribe button for
 * either state, and answer subscription questions from the application's news source cache. Every
 * method reaches resources, screen metrics and modules through the one NewsApplication given to
 * the constructor.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.web.base.BaseWebPage;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailHelper {

    private NewsApplication app;

    public NewsDetailHelper(NewsApplication app) {
        this.app = app;
    }

    /**
     * 构建通用加载WebView的json
     */
    public String buildWebConfig(boolean loadImage, boolean showTime, long articleId) {
        JSONObject json = new JSONObject();
        try {
            // The width is in dp. For a 1080 px screen at density 3, the 32 dp margin becomes
            // (int)(96 + 0.5) = 96 px, and (1080 - 96) / 3 gives 328.
            int screenWidth = ScreenUtils.getScreenWidth(this.app);
            float density = ScreenUtils.getScreenDensity(this.app);

            json.put("autoShowImg", loadImage);
            json.put("isOnLine", showTime);
            json.put("articleId", articleId);
            json.put("showImgText", this.app.getResources().getString(R.string.img_click_option));
            json.put("loadingImgText", this.app.getResources().getString(R.string.img_loading_option));
            // 屏幕宽度扣除32dp边距后的宽度，单位dp
            json.put("width", (int) ((screenWidth - (int) (32.0f * density + 0.5f)) / density));

        } catch (JSONException e) {
            // On a JSONException the error is only printed, and any keys already put are still
            // returned in the JSON string.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 调整webview的高度及左右边距
     */
    public void adjustWebPageLayout(float contentHeight, BaseWebPage extendBridge) {
        if (extendBridge != null) {

            // The margin uses COMPLEX_UNIT_PX, so applyDimension returns 32 unchanged, meaning 32
            // pixels and not 32 scaled by density.
            View content = extendBridge;
            // 调整margin
            int padding = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_PX, 32.0f,
                            this.app.getResources().getDisplayMetrics());
            // The view's current width is kept. The height adds 30 to contentHeight and scales by
            // density, so 500 at density 2 gives (500 + 30) * 2 = 1060 px. These LinearLayout
            // params replace whatever params the view had.
            LinearLayout.LayoutParams albumHolderParams = new LinearLayout.LayoutParams(content.getLayoutParams().width,
                    (int) ((contentHeight + 30.0f) * this.app.getResources().getDisplayMetrics().density));
            albumHolderParams.setMargins(padding, 0, padding, 0);
            albumHolderParams.gravity = Gravity.CENTER_HORIZONTAL;
            content.setLayoutParams(albumHolderParams);
            content.postInvalidate();
        }
    }

    /**
     * 计算百分比
     */
    public int percent(int current, int total) {
        // Integer arithmetic truncates, so 3 of 8 gives 300 / 8 = 37. A total of 0 throws
        // ArithmeticException.
        return current * 100 / total;
    }

    /**
     * 设置已订阅的按钮
     */
    public void setSubscribedButton(Context context, Button subscribeButton) {
        subscribeButton
                .setText(context.getResources().getString(R.string.article_news_detail_subscribe_preterite));
        subscribeButton.setTextColor(ContextCompat.getColor(context, R.color.common_gray));
        subscribeButton.setBackgroundResource(R.drawable.btn_subscribe_pressed);
    }

    /**
     * 设置未订阅的按钮
     */
    public void setUnsubscribedButton(Context context, Button subscribeButton) {
        subscribeButton
                .setText(context.getResources().getString(R.string.article_news_detail_subscribe));
        subscribeButton.setTextColor(ContextCompat.getColor(context, R.color.color_detail_blue));
        subscribeButton.setBackgroundResource(R.drawable.btn_normal_shape);
    }

    /**
     * 返回item的来源是否已订阅
     */
    public boolean isSubscribedItem(BaseNewsItem contentItem) {
        // A null item counts as not subscribed. Otherwise the answer comes from the cached copy of
        // the item's source, not from the item, so a source missing from the cache is also not
        // subscribed.
        if (contentItem == null) {
            return false;
        } else {
            long sourceId = contentItem.getNewsSource().getId();
            NewsSource source = this.app.getContentModule().getNewsSourceCache().getSource(sourceId);
            return source != null && source.isChecked();
        }
    }

    /**
     * 返回已登录时source是否已订阅
     */
    public boolean isSubscribedSource(NewsSource source) {
        if (source == null) {
            return false;
        } else {
            // Unlike isSubscribedItem, a logged-out user never sees a source as subscribed,
            // whatever the cache holds.
            if (!this.app.getAuthModule().isLogin()) {
                return false;
            } else {
                long sourceId = source.getId();
                NewsSource cacheSource = this.app.getContentModule().getNewsSourceCache().getSource(sourceId);
                return cacheSource != null && cacheSource.isChecked();
            }
        }
    }

    /**
     * 跳转至作者新闻列表
     */
    public void openSourceNews(BaseNewsItem contentItem) {
        if (contentItem == null)
            return;

        // A null item is ignored. Otherwise the navigator receives the item's source and extra
        // data, with null for the middle argument.
        IntentNavigator.openSourceNews(contentItem.getNewsSource(), null, contentItem.getItemExtra());
    }
}
