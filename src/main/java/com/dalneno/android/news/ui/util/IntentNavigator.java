package com.dalneno.android.news.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalneno.android.busybox.ui.activity.ProductActivity;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.ui.activity.AboutActivity;
import com.dalneno.android.news.ui.activity.ChannelActivity;
import com.dalneno.android.news.ui.activity.CommonWebActivity;
import com.dalneno.android.news.ui.activity.FavouriteActivity;
import com.dalneno.android.news.ui.activity.FeedbackActivity;
import com.dalneno.android.news.ui.activity.FollowingNewsSourceActivity;
import com.dalneno.android.news.ui.activity.LoginActivity;
import com.dalneno.android.news.ui.activity.MessageActivity;
import com.dalneno.android.news.ui.activity.NewsSourceCategoryActivity;
import com.dalneno.android.news.ui.activity.NewsTutorialActivity;
import com.dalneno.android.news.ui.activity.SettingActivity;
import com.dalneno.android.news.ui.activity.SimpleGifDetailActivity;
import com.dalneno.android.news.ui.activity.SingleSourceNewsListActivity;
import com.dalneno.android.news.ui.activity.SourceListByCategoryActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.activity.SubmitInvitationCodeActivity;
import com.dalneno.android.news.ui.activity.SubscribeActivity;
import com.dalneno.android.news.ui.activity.SystemInformsActivity;
import com.dalneno.android.news.ui.activity.TagArticleListActivity;
import com.dalneno.android.news.ui.activity.UpdateCountryActivity;
import com.dalneno.android.news.ui.activity.UserInfoActivity;
import com.dalneno.android.news.ui.fragment.FirstPickTopicFragment;
import com.dalneno.android.news.ui.fragment.MainFragment;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.AActivity;

import java.util.HashMap;
import java.util.Map;

public final class IntentNavigator {

    /**
     * Application context taken once when the class loads. It builds the explicit intents,
     * supplies the package name for URIs, shows the error toasts and is the fallback launcher. The
     * locals of the same name inside the start methods hold the current context instead.
     */
    private static Context appContext = NewsApplication.getInstance();

    /**
     * Starts from the application's current context only when that is an Activity that is not
     * finishing. Otherwise it starts from the application context. Most callers add the
     * FLAG_ACTIVITY_NEW_TASK flag before calling.
     */
    private static void startIntent(Intent i) {
        Context appContext = NewsApplication.getInstance().getContext();
        if (appContext instanceof Activity && !((Activity) appContext).isFinishing()) {
            try {
                ((Activity) appContext).startActivity(i);
            } catch (Exception e) {
                // Any launch failure, such as no activity matching the intent, is printed and
                // shown as the intent_error toast, so callers never see the exception.
                e.printStackTrace();
                ToastUtils.showLongToast(IntentNavigator.appContext, R.string
                        .intent_error);
            }

        } else {
            try {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity
                // context, so this branch depends on the flag the caller set.
                IntentNavigator.appContext.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLongToast(IntentNavigator.appContext, R.string
                        .intent_error);
            }

        }
    }

    /**
     * Works like startIntent but plays the given enter and exit animations; 0 for both means no
     * transition. A finishing activity is still used here. NEW_TASK is added only when there is no
     * current context at all, because only then is the application context used.
     */
    private static void startIntentWithAnim(Intent i, @AnimRes int enterAnim, @AnimRes int
            exitAnim) {
        Context appContext = NewsApplication.getInstance().getContext();
        if (appContext == null) {
            appContext = IntentNavigator.appContext;
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            appContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(IntentNavigator.appContext, R.string
                    .intent_error);
        }

        // overridePendingTransition exists only on Activity, so the animations apply only when
        // launching from one. It runs after startActivity whether or not the launch succeeded.
        if (appContext instanceof Activity) {
            ((Activity) appContext).overridePendingTransition(enterAnim, exitAnim);
        }

    }

    /**
     * Replaces whatever is in main_container with a new MainFragment. commitAllowingStateLoss does
     * not throw after onSaveInstanceState, but the change can then be lost on restore. Activities
     * that are not AActivity are ignored.
     */
    public static void showMainFragment(Activity activity) {
        if (activity instanceof AActivity) {
            FragmentManager fm = ((AActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            MainFragment fragment = MainFragment.newInstance();
            ft.replace(R.id.main_container, fragment);
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Same swap as showMainFragment, using the first topic-picking fragment.
     */
    public static void showFirstPickTopic(Activity activity) {
        if (activity instanceof AActivity) {
            FragmentManager fm = ((AActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            FirstPickTopicFragment fragment = FirstPickTopicFragment.newInstance();
            ft.replace(R.id.main_container, fragment);
            ft.commitAllowingStateLoss();
        }

    }

    public static void openChannelOfItem(@NonNull BaseNewsItem mSummary, ATaskMark mark, String
            doublePvId) {
        // A non-null mark selects the extra recorded for that list. A null mark uses the item's
        // own extra. If neither exists, an empty extra is used.
        Map<ATaskMark, BaseNewsItemExtra> map = mSummary.getExtraInfo();
        BaseNewsItemExtra newsSummaryExtra = null;
        if (mark != null) {
            newsSummaryExtra = map.get(mark);
        } else {
            newsSummaryExtra = mSummary.getItemExtra();
        }

        if (newsSummaryExtra == null) {
            newsSummaryExtra = new BaseNewsItemExtra();
        }

        // Channels are opened by getId, while articles, topics, pictures, GIFs and videos below
        // use getNewsId.
        openChannelById(mSummary.getId(), newsSummaryExtra, doublePvId);
    }

    private static void openChannelById(long id, BaseNewsItemExtra
            newsSummaryExtra, String manualPvId) {
        openChannelWithParams(id, newsSummaryExtra, manualPvId, 0);
    }

    private static void openChannelWithParams(long id, BaseNewsItemExtra newsSummaryExtra, String
            manualPvId, int business) {
        // An extra with no params gives an empty map, and buildDetailExtIntent then adds no query
        // string.
        Map<String, String> map = new HashMap();
        if (null != newsSummaryExtra) {
            HashMap<String, String> hashMap = newsSummaryExtra.getExtraParams();
            if (hashMap != null) {
                map.putAll(hashMap);
            }
        }

        openChannelWithMap(id, map, manualPvId, business);
    }

    public static void openChannelWithMap(long id, Map<String, String> map, String manualPvId, int
            business) {
        // doublePvId reaches this point as manualPvId and becomes the pv path segment of the
        // detailExt URI.
        Intent intent = buildDetailExtIntent("channel", id, map, manualPvId, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Opens a channel URI with no query string and typeKey as the pv segment. Channel name, id and
     * tab type travel as intent extras instead of URI parameters.
     */
    public static void openChannelNamed(long id, String typeKey, long channelId, String
            channelName, int business, int tabType) {
        Intent intent = buildDetailExtIntent("channel", id, (Map) null, typeKey, business);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelId", channelId);
        intent.putExtra("tabType", tabType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Unlike the topic, picture and video openers, this passes a missing extra straight on.
     * openArticleById then replaces null with an empty extra.
     */
    public static void openArticleOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark mark) {
        Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
        BaseNewsItemExtra extra = extraMap.get(mark);
        openArticleById(mSummary.getNewsId(), extra);
    }

    public static void openArticleById(long id, BaseNewsItemExtra newsSummaryExtra) {
        if (newsSummaryExtra == null) {
            newsSummaryExtra = new BaseNewsItemExtra();
        }

        openArticleWithExtra(id, newsSummaryExtra, 0);
    }

    private static void openArticleWithExtra(long id, BaseNewsItemExtra extra, int business) {
        // The params are copied into a new map, and an extra with null params leaves it empty, so
        // the URI has no query string.
        Map<String, String> map = new HashMap();
        if (null != extra) {
            HashMap<String, String> params = extra.getExtraParams();
            if (params != null) {
                map.putAll(params);
            }
        }

        openArticleWithMap(id, map, business);
    }

    public static void openArticleWithMap(long id, Map<String, String> map, int business) {
        Intent intent = buildDetailIntent("article", id, map, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openTopicOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark mark) {
        Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
        BaseNewsItemExtra extra = extraMap.get(mark);
        if (null == extra) {
            extra = new BaseNewsItemExtra();
        }

        // A null or empty params map makes buildDetailIntent leave out the query string, so a mark
        // with no extra still opens the topic.
        openTopicWithMap(mSummary.getNewsId(), extra.getExtraParams(), 0);
    }

    public static void openTopicWithMap(long id, Map<String, String> map, int business) {
        Intent intent = buildDetailIntent("topic", id, map, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openPicturesOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark mark) {
        Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
        BaseNewsItemExtra extra = extraMap.get(mark);
        if (null == extra) {
            extra = new BaseNewsItemExtra();
        }

        openPicturesWithMap(mSummary.getNewsId(), extra.getExtraParams(), 0);
    }

    /**
     * Sends a URI the caller already built, with the same content-provider action and business 0,
     * without building one here.
     */
    public static void openProviderUri(Uri uri) {
        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(uri);
        intent.putExtra("business", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openPicturesWithMap(long id, Map<String, String> map, int business) {
        Intent intent = buildDetailIntent("pictures", id, map, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openGifOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark mark) {
        long newsId = mSummary.getNewsId();
        Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
        BaseNewsItemExtra extra = extraMap.get(mark);
        // A mark with no recorded extra passes a null map, which gives a URI with no query string.
        openGifWithMap(newsId, extra != null ? extra.getExtraParams() : null, 0);
    }

    public static void openGifWithMap(long id, Map<String, String> map, int business) {
        Intent intent = buildDetailIntent("gif", id, map, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Only GifNewsSummary items open anything; other items are silently ignored. The GIF screen
     * gets the play URL, both ids and the extra (empty if the mark has none) as intent extras
     * rather than a URI.
     */
    public static void openGifDetailOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark
            mark) {
        if (mSummary instanceof GifNewsSummary) {
            GifNewsSummary gif = (GifNewsSummary) mSummary;
            Intent intent = new Intent(appContext, SimpleGifDetailActivity.class);
            intent.putExtra("MediaUrl", gif.getPlayUrl());
            intent.putExtra("articleId", mSummary.getNewsId());
            intent.putExtra("articleKey", mSummary.getId());
            Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
            BaseNewsItemExtra extra = extraMap.get(mark);
            intent.putExtra("baseNewsItemExtra", extra == null ? new BaseNewsItemExtra() : extra);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent(intent);
        }
    }

    public static void openVideoOfItem(@NonNull BaseNewsItem mSummary, @NonNull ATaskMark mark) {
        Map<ATaskMark, BaseNewsItemExtra> extraMap = mSummary.getExtraInfo();
        BaseNewsItemExtra extra = extraMap.get(mark);
        if (null == extra) {
            extra = new BaseNewsItemExtra();
        }

        openVideoWithMap(mSummary.getNewsId(), extra.getExtraParams(), 0);
    }

    public static void openVideoWithMap(long id, Map<String, String> map, int business) {
        Intent intent = buildDetailIntent("video", id, map, business);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * profit is sent under the createMenu key and business under business.
     */
    public static void openWebPage(String title, String url, boolean profit, int business) {
        Intent intent = new Intent(appContext, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createMenu", profit);
        intent.putExtra("webUrl", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("business", business);
        startIntent(intent);
    }

    /**
     * The fromCache flag is stored under createMenu and cacheType under the fromCache key, so the
     * receiving activity must read them by those keys.
     */
    public static void openCachedWebPage(String title, String url, long cacheKey, int cacheType,
                                         boolean fromCache) {
        Intent intent = new Intent(appContext, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createMenu", fromCache);
        intent.putExtra("webUrl", url);
        intent.putExtra("cacheKey", cacheKey);
        intent.putExtra("fromCache", cacheType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openChannelList() {
        Intent intent = new Intent(appContext, ChannelActivity.class);
        // Opens with no transition animation. No NEW_TASK flag is added here; startIntentWithAnim
        // adds it only when there is no current context.
        startIntentWithAnim(intent, 0, 0);
    }

    public static void openSystemInforms() {
        Intent intent = new Intent(appContext, SystemInformsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openFeedback() {
        Intent intent = new Intent(appContext, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * business is passed through for the settings screen. The other simple openers here send no
     * business extra.
     */
    public static void openSettings(int business) {
        Intent intent = new Intent(appContext, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("business", business);
        startIntent(intent);
    }

    /**
     * The detail item's query parameters travel as the hashMap extra rather than in a URI, and the
     * int tagId is stored as an int extra.
     */
    public static void openTagArticles(String tagTitle, int tagId, ArticleNewsDetail detail) {
        Intent intent = new Intent(appContext, TagArticleListActivity.class);
        intent.putExtra("tagTitle", tagTitle);
        intent.putExtra("tagId", tagId);
        intent.putExtra("hashMap", detail.getItemExtra().getExtraParams());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Same screen as openTagArticles, but tagId is stored as a long extra here and as an int
     * there, so the receiver must read the matching type.
     */
    public static void openTagArticlesById(String tagTitle, long tagId, BaseNewsItemExtra extra) {
        Intent intent = new Intent(appContext, TagArticleListActivity.class);
        intent.putExtra("tagTitle", tagTitle);
        intent.putExtra("tagId", tagId);
        intent.putExtra("hashMap", extra.getExtraParams());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openSourceCategories() {
        Intent intent = new Intent(appContext, NewsSourceCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openFollowingNewsSources() {
        Intent intent = new Intent(appContext, FollowingNewsSourceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Category id and display name go as cateId and cateName extras.
     */
    public static void openSourceListByCategory(long cateId, String categoryName) {
        Intent intent = new Intent(appContext, SourceListByCategoryActivity.class);
        intent.putExtra("cateId", cateId);
        intent.putExtra("cateName", categoryName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openSourceNews(@NonNull NewsSource newsSource, @Nullable ATaskMark mark,
                                      BaseNewsItemExtra newsSummaryExtra) {
        Intent intent = new Intent(appContext, SingleSourceNewsListActivity.class);
        intent.putExtra("sourceId", newsSource.getId());
        // When a mark is given and the source has extras, the extra for that mark, or an empty
        // one, replaces the caller's argument. Otherwise the caller's value is sent as given,
        // which may be null.
        if (null != mark && null != newsSource.getExtraInfo()) {
            newsSummaryExtra = newsSource.getExtraInfo().get(mark);
            if (newsSummaryExtra == null) {
                newsSummaryExtra = new BaseNewsItemExtra();
            }
        }

        intent.putExtra("baseNewsItemExtra", newsSummaryExtra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openUpdateCountry() {
        Intent intent = new Intent(appContext, UpdateCountryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openAbout() {
        Intent intent = new Intent(appContext, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openTutorial(String tutorialMark) {
        Intent intent = new Intent(appContext, NewsTutorialActivity.class);
        // NO_HISTORY keeps the tutorial out of the back stack once the user leaves it. It opens
        // with no animation through startIntentWithAnim.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("tutorial_mark", tutorialMark);
        startIntentWithAnim(intent, 0, 0);
    }

    public static void openProduct() {
        Intent intent = new Intent(appContext, ProductActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("product_key", "YOUR_PRODUCT_KEY");
        intent.putExtra("position_list_id", "100303");
        intent.putExtra("position_header_id", "100302");
        // The title is sent as a string resource id, an int, not as text.
        intent.putExtra("product_title", R.string.me_text_recommend);
        startIntent(intent);
    }

    public static void openSplash() {
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openSplashFromPush(PushMessageBean messageBean) {
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // chainPush marks the launch as coming from a push, and the message bean goes along as
        // chainPushObj for the splash screen.
        intent.putExtra("chainPush", true);
        intent.putExtra("chainPushObj", messageBean);
        startIntent(intent);
    }

    public static void openFavourites() {
        Intent intent = new Intent(appContext, FavouriteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openSubscribe() {
        Intent intent = new Intent(appContext, SubscribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    public static void openMessages() {
        Intent intent = new Intent(appContext, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Sets flag FLAG_ACTIVITY_BROUGHT_TO_FRONT instead of the FLAG_ACTIVITY_NEW_TASK used by most openers.
     */
    public static void openLogin(int loginType) {
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("login_type", loginType);
        startIntent(intent);
    }

    public static void openUserInfo() {
        Intent intent = new Intent(appContext, UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Uses the list URI form with the news id and no query string. cacheKey is sent as an extra,
     * and cacheType is sent as originCode.
     */
    public static void openCommentList(long cacheKey, long newsId, int cacheType) {
        Intent intent = buildListIntent("comment", newsId, (Map) null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cacheKey", cacheKey);
        intent.putExtra("originCode", cacheType);
        startIntent(intent);
    }

    /**
     * Opens a comment detail URI keyed by the reply's comment id, sliding in from the bottom. The
     * reply item itself also travels as replyItem, which openComment does not set.
     */
    public static void openReplyComment(ReplyItem mSummary, boolean showInput, int returnCode) {
        Intent intent = buildDetailIntent("comment", mSummary.getCommentId(), (Map) null,
                0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsItemId", mSummary.getObjectId());
        intent.putExtra("originCode", returnCode);
        intent.putExtra("showKeyboard", showInput);
        intent.putExtra("replyItem", mSummary);
        startIntentWithAnim(intent, R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    public static void openComment(CommentItem mSummary, boolean showInput, int returnCode) {
        long commentId = mSummary.getCommentId();
        // Same URI form and bottom slide animation as openReplyComment, but without a replyItem
        // extra.
        Intent intent = buildDetailIntent("comment", commentId, (Map) null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsItemId", mSummary.getObjectId());
        intent.putExtra("originCode", returnCode);
        intent.putExtra("showKeyboard", showInput);
        startIntentWithAnim(intent, R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    private static Intent buildDetailIntent(String contentType, long id, Map<String, String> map,
                                            int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + appContext.getPackageName() + "/" + "detail" + "/");
        buffer.append(contentType + "/");
        buffer.append(id);
        if (null != map && !map.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtils.buildQueryString(map));
        }

        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    /**
     * Same as buildDetailIntent, with list in place of detail in the path.
     */
    private static Intent buildListIntent(String contentType, long id, Map<String, String> map,
                                          int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + appContext.getPackageName() + "/" + "list" + "/");
        buffer.append(contentType + "/");
        buffer.append(id);
        if (null != map && !map.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtils.buildQueryString(map));
        }

        Intent intent = new Intent("com.android.dalneno.news.content.provider");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    private static Intent buildDetailExtIntent(String contentType, long id, Map<String, String> map,
                                               String pvId, int business) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://" + appContext.getPackageName() + "/" + "detailExt" + "/");
        buffer.append(contentType + "/");
        buffer.append(pvId + "/");
        buffer.append(id);
        if (null != map && !map.isEmpty()) {
            buffer.append("?");
            buffer.append(StringUtils.buildQueryString(map));
        }

        Intent intent = new Intent("com.android.dalneno.news.detail.ext");
        intent.setData(Uri.parse(buffer.toString()));
        intent.putExtra("business", business);
        return intent;
    }

    public static void openSubmitInvitationCode() {
        Intent intent = new Intent(appContext, SubmitInvitationCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }

    /**
     * Hands any URL string to the system VIEW action. A URL that no app can handle ends in the
     * intent_error toast.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(intent);
    }
}
