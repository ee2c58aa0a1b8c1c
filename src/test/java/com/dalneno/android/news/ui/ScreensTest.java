/*
 * Builds screens under Robolectric from the intents the app itself starts, then polls until the
 * StandIn server's data shows up. Most tests hand an opener to open(Runnable, Class). started then
 * takes the next started activity and uses target to check that it resolves to the expected class,
 * and open(Intent) builds and sets up that activity. home() reproduces the first launch and
 * login() an SMS-code sign-in from the Me tab; the other test classes in this package reuse both,
 * along with until. shows, shown and until poll for up to 10 s, running the main looper through
 * run on each pass.
 */
package com.dalneno.android.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalneno.ad.common.DalnenoBrowser;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.*;
import com.dalneno.android.news.ui.fragment.MeFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.rsa.MainActivity;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;
import com.dalneno.stub.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Opens every screen of the app from the intent the app builds for it (IntentNavigator's openers, content URIs of
 * items the stand-in server holds), lets the app's tasks talk to the stand-in, and checks what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The number login() signs in with when none is given; the other test classes pass numbers of
     * their own.
     */
    private static final String PHONE = "13800000001";
    /**
     * Holds the intent of the last entry meTab tapped. login reads it after meTab returns, which
     * is why meTab stores it even when it does not open the screen.
     */
    private static Intent lastStarted;

    @Before
    public void setUp() throws Exception {
        // Called only for its side effects before any screen opens.
        StandIn.server();
        // IntentNavigator keeps the application of the first test in a static field; give it this test's one.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    // ------------------------------------------------------------------ content screens (content:// URIs)

    @Test
    public void article() throws Exception {
        shows(open(() -> IntentNavigator.openArticleById(101, null), ArticleDetailActivity.class),
                "Markets rally as rates hold steady");
    }

    @Test
    public void topic() throws Exception {
        Activity a = open(() -> IntentNavigator.openTopicWithMap(501, null, 0), TopicNewsListActivity.class);
        shows(a, "Trade talks resume next week");
    }

    @Test
    public void gallery() throws Exception {
        shows(open(() -> IntentNavigator.openPicturesWithMap(201, null, 0), GalleryDetailActivity.class),
                "Red carpet looks of the week");
    }

    @Test
    public void gif() throws Exception {
        // The GIF page shows no title: the player with the cover under the share bar.
        Activity a = open(() -> IntentNavigator.openGifWithMap(401, null, 0), GifDetailActivity.class);
        // Waits until detail_content is shown, then requires the player_controls container to have
        // children.
        shown(a, R.id.detail_content);
        assertTrue(((ViewGroup) a.findViewById(R.id.player_controls)).getChildCount() > 0);
    }

    @Test
    public void video() throws Exception {
        // The detail plays the video a second after it opens, and the next one at its end. Frames run as the clock
        // moves, and the clock with the wall clock, so that endless animations cannot race it past the end.
        ShadowChoreographer.setPaused(true);
        IntentNavigator.openVideoWithMap(301, null, 0);
        // Built directly rather than through open, so that the loop below moves the clock with
        // idleFor instead of relying on run's idle().
        Activity a = Robolectric.buildActivity(VideoDetailActivity.class, started(VideoDetailActivity.class)).setup().get();
        // For up to 10 s of wall time, the looper advances 20 ms for every 20 ms slept until the
        // title appears. shows then confirms the title or reports the screen's text.
        for (long end = System.currentTimeMillis() + 10000; texts(a.getWindow().getDecorView(), new StringBuilder())
                .indexOf("Cat meets robot vacuum") < 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shows(a, "Cat meets robot vacuum");
    }

    @Test
    public void commentList() throws Exception {
        shows(open(() -> IntentNavigator.openCommentList(101, 101, 0), CommentListActivity.class),
                "Good news for savers.");
    }

    @Test
    public void commentDetail() throws Exception {
        CommentItem comment = new CommentItem();
        comment.setId(1000001);
        comment.setCommentId(1000001);
        comment.setObjectId(101);
        shows(open(() -> IntentNavigator.openComment(comment, false, 0), CommentDetailActivity.class),
                "Not for borrowers though.");
    }

    /** Opened offline, the reply input does nothing yet; retry loads the comment, cached under its own id. */
    @Test
    public void commentDetailOffline() throws Exception {
        CommentItem comment = new CommentItem();
        comment.setId(1000001);
        comment.setCommentId(1000001);
        comment.setObjectId(101);
        // Saves the active network and sets none, so the screen opens offline. The saved network
        // is put back before the retry.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity a = open(() -> IntentNavigator.openComment(comment, false, 0), CommentDetailActivity.class);
        // Tapped while still offline; the only requirement is that the test carries on.
        a.findViewById(R.id.et_detail_bottom_bar_input).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        // The retry on the no-network tip, pressed after the network is back, has to load the
        // comment.
        a.findViewById(R.id.no_network_image_click).performClick();
        shows(a, "Not for borrowers though.");
        // The comment must sit in the comment cache under the key built from the comment-item task
        // mark for 1000001 and that id.
        assertNotNull(app().getCommentModule().getCommentCache().getItem(CommentJsonParser.hashTaskKey(
                app().getCommentModule().getTaskMarkPool().obtainCommentItemMark(1000001), 1000001)));
    }

    @Test
    public void channel() throws Exception {
        Activity a = open(() -> IntentNavigator.openChannelNamed(3, "from_main_activities_item", 3, "Tech", 0, 1),
                ChannelNewsListActivity.class);
        shows(a, "Tech");
        shows(a, "AI model writes code from sketches");
    }

    @Test
    public void simpleGif() throws Exception {
        Activity a = openSimpleGif("http://img.example/gif/401.gif?w=240&h=240");
        assertFalse(a.isFinishing());
    }

    /** Online, a GIF whose address the server answers with 404 swaps the loading view for the retry tip. */
    @Test
    public void simpleGifLoadFails() throws Exception {
        Activity a = openSimpleGif("http://gone.example/gif/401.gif"); // a host the stand-in does not serve: 404
        shown(a, R.id.no_network);
        assertFalse(a.findViewById(R.id.fl_loading_container).isShown());
    }

    /** Opens GIF 401, played from playUrl, as a tap in a feed does. */
    private static Activity openSimpleGif(String playUrl) throws Exception {
        // Builds the summary the feed would hold: id and news id 401, the given play URL, an empty
        // extra map and one 240 by 240 cover image.
        GifNewsSummary gif = new GifNewsSummary();
        gif.setId(401);
        gif.setNewsId(401);
        gif.setPlayUrl(playUrl);
        gif.setExtraInfo(new HashMap<>());
        // ImageInfo is an inner class of BaseNewsItem, so it is created through the summary
        // instance.
        BaseNewsItem.ImageInfo cover = gif.new ImageInfo();
        cover.setUrl("http://img.example/gif/401.jpg?w=240&h=240");
        cover.setImgWidth(240);
        cover.setImgHeight(240);
        gif.getImageList().add(cover);
        // The feed the GIF was tapped in keeps it in the item cache, where the page looks it up.
        app().getContentModule().getNewsItemCache().saveItems(new ATaskMark(), Collections.<BaseNewsItem>singletonList(gif));
        return open(() -> IntentNavigator.openGifDetailOfItem(gif, new ATaskMark()), SimpleGifDetailActivity.class);
    }

    // ------------------------------------------------------------------ lists and pages

    @Test
    public void systemInforms() throws Exception {
        shows(open(IntentNavigator::openSystemInforms, SystemInformsActivity.class), "New: mission centre");
    }

    @Test
    public void tagArticles() throws Exception {
        // Requires both the tag name on screen and a list with at least one item somewhere in the
        // screen.
        Activity a = open(() -> IntentNavigator.openTagArticlesById("Economy", 1, new BaseNewsItemExtra()),
                TagArticleListActivity.class);
        shows(a, "Economy");
        hasItems(a);
    }

    @Test
    public void sourceCategories() throws Exception {
        shows(open(IntentNavigator::openSourceCategories, NewsSourceCategoryActivity.class), "Technology");
    }

    @Test
    public void sourcesOfCategory() throws Exception {
        shows(open(() -> IntentNavigator.openSourceListByCategory(1, "News"), SourceListByCategoryActivity.class),
                "Morning Ledger");
    }

    @Test
    public void sourceNews() throws Exception {
        NewsSource source = new NewsSource();
        source.setId(8);
        Activity a = open(() -> IntentNavigator.openSourceNews(source, null, new BaseNewsItemExtra()),
                SingleSourceNewsListActivity.class);
        shows(a, "Tech Pulse");
        hasItems(a);
    }

    @Test
    public void followingSources() throws Exception {
        login();
        Activity sources = open(() -> IntentNavigator.openSourceListByCategory(1, "News"), SourceListByCategoryActivity.class);
        shows(sources, "Morning Ledger");
        tap(sources, "Follow");
        // The followed-sources screen is opened by class rather than through IntentNavigator; it
        // must list the source just followed.
        shows(open(new Intent(RuntimeEnvironment.getApplication(), FollowingNewsSourceActivity.class)), "Morning Ledger");
    }

    @Test
    public void subscribe() throws Exception {
        shows(open(IntentNavigator::openSubscribe, SubscribeActivity.class), "Morning Ledger");
    }

    @Test
    public void updateCountry() throws Exception {
        shows(open(IntentNavigator::openUpdateCountry, UpdateCountryActivity.class), "United States");
    }

    @Test
    public void favourites() throws Exception {
        login();
        Activity article = open(() -> IntentNavigator.openArticleById(102, null), ArticleDetailActivity.class);
        shows(article, "Trade talks resume next week");
        // Taps favourites on article 102 and then runs one second of looper time before the
        // favourites list is opened.
        article.findViewById(R.id.ly_detail_bottom_bar_favourites).performClick();
        run(1000);
        shows(open(IntentNavigator::openFavourites, FavouriteActivity.class), "Trade talks resume next week");
    }

    @Test
    public void webPage() throws Exception {
        String url = "http://static.example/appsource/help/drnews/Privacy-Policy.html";
        Activity a = open(() -> IntentNavigator.openWebPage("Privacy", url, false, 0), CommonWebActivity.class);
        shows(a, "Privacy");
        // The WebView's last loaded URL must be exactly the URL passed to openWebPage.
        assertEquals(url, shadowOf(find(a, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void videoLive() throws Exception {
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class));
        assertNotNull(shadowOf(find(a, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void about() throws Exception {
        Activity a = open(IntentNavigator::openAbout, AboutActivity.class);
        // The expected label is built from the versionName that the package manager reports for
        // this package.
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertNotNull("the manifest gives no versionName", version);
        shows(a, "Version " + version);
    }

    @Test
    public void feedback() throws Exception {
        shows(open(IntentNavigator::openFeedback, FeedbackActivity.class), "Feedback");
    }

    @Test
    public void settings() throws Exception {
        shows(open(() -> IntentNavigator.openSettings(0), SettingActivity.class), "Clear cache");
    }

    @Test
    public void channelList() throws Exception {
        // home() runs the first launch before the channel list is opened.
        home();
        shows(open(IntentNavigator::openChannelList, ChannelActivity.class), "Science");
    }

    @Test
    public void tutorial() throws Exception {
        home();
        shown(open(() -> IntentNavigator.openTutorial("tu_tab_home_add_channel_mark"), NewsTutorialActivity.class),
                R.id.add_channel_tutorial);
    }

    @Test
    public void product() throws Exception {
        shows(open(IntentNavigator::openProduct, com.dalneno.android.busybox.ui.activity.ProductActivity.class),
                "Learn a language in 10 minutes a day");
    }

    @Test
    public void adBrowser() throws Exception {
        DalnenoBrowser.openUrl(RuntimeEnvironment.getApplication(), "http://www.newsapp.example/", 5000);
        shows(open(started(DalnenoBrowser.class)), "Relax while loading");
    }

    @Test
    public void rsa() throws Exception {
        shows(open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), "test1");
    }

    // ------------------------------------------------------------------ signed-in screens

    @Test
    public void userInfo() throws Exception {
        login();
        shows(open(IntentNavigator::openUserInfo, UserInfoActivity.class), "Alice");
    }

    @Test
    public void messages() throws Exception {
        login();
        // Another user, signed in on his own device, replies to Alice's comment 1000001.
        String sid = api("http://auth.example/api/user/deviceLogin/v1", "", null).getString("sid");
        api("https://comment.service.example/api/article/submitReply/v1?commentId=1000001&articleId=101&targetId=0", sid,
                "Rates stay put.");
        shows(open(IntentNavigator::openMessages, MessageActivity.class), "Rates stay put.");
    }

    @Test
    public void invitationCodeAndIncome() throws Exception {
        home();
        Activity a = open(IntentNavigator::openSubmitInvitationCode, SubmitInvitationCodeActivity.class);
        shows(a, "Enter a friend's invitation code");
        ((TextView) a.findViewById(R.id.invitation_code_input)).setText("BOB2");
        a.findViewById(R.id.invitation_code_submit).performClick();
        shows(a, "Bob");
        shows(open(new Intent(RuntimeEnvironment.getApplication(), IncomingListActivity.class)), "Invitation code bonus");
    }

    // ------------------------------------------------------------------ the Me tab

    @Test
    public void meTabSignedOut() throws Exception {
        // Signed out, the first four entries each start the login screen. Entries and targets are
        // paired by index, so both lists must have the same length and order.
        meTab(new int[]{R.id.me_header, R.id.me_income, R.id.me_message, R.id.me_invitation, R.id.me_favourite,
                        R.id.me_subscribe, R.id.me_system_informs, R.id.me_country, R.id.me_feedback, R.id.me_about,
                        R.id.me_product, R.id.me_settings},
                LoginActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class,
                FavouriteActivity.class, SubscribeActivity.class, SystemInformsActivity.class,
                UpdateCountryActivity.class, FeedbackActivity.class, AboutActivity.class,
                com.dalneno.android.busybox.ui.activity.ProductActivity.class, SettingActivity.class);
    }

    @Test
    public void meTabSignedIn() throws Exception {
        login();
        // Signed in, the same first four entries must open their own screens instead of the login
        // screen.
        meTab(new int[]{R.id.me_header, R.id.me_income, R.id.me_message, R.id.me_invitation},
                UserInfoActivity.class, IncomingListActivity.class, MessageActivity.class,
                SubmitInvitationCodeActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps each entry of the Me tab (hosted in a plain screen), checks what it starts and, for several, opens it. */
    private static void meTab(int[] entries, Class<?>... targets) throws Exception {
        // IncomingListActivity serves only as a host. MeFragment is added over
        // android.R.id.content with commitNow, so its views exist before the first tap.
        FragmentActivity host = Robolectric.buildActivity(IncomingListActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        run(300);
        for (int i = 0; i < entries.length; i++) {
            View entry = host.findViewById(entries[i]);
            assertNotNull(host.getResources().getResourceEntryName(entries[i]), entry);
            // started removes the next started activity from the queue, so each tap's intent is
            // checked before the next tap. targets[i] must match entries[i].
            entry.performClick();
            lastStarted = started(targets[i]);
            // With a single entry, as login uses it, the screen is left for the caller to open
            // from lastStarted.
            if (entries.length > 1) {
                open(lastStarted);
            }
        }
    }

    /** First launch as a person does it: the splash, the first topic offered, "start", up to the home feed. */
    static Activity home() throws Exception {
        // Polls for up to 30 s of wall time, running the looper 200 ms per pass. It returns once
        // the pager's recycler has an item. Until then, the first time the topic list is shown
        // with rows, it taps the first topic and then start; picked keeps this to a single time.
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        boolean picked = false;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; run(200)) {
            View pager = a.findViewById(R.id.home_view_pager);
            RecyclerView feed = pager == null ? null : (RecyclerView) pager.findViewById(R.id.recycler_view);
            if (feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0) {
                return a;
            }
            RecyclerView topics = (RecyclerView) a.findViewById(R.id.topic_list);
            if (!picked && topics != null && topics.isShown() && topics.getChildCount() > 0) {
                topics.getChildAt(0).performClick();
                picked = true;
                run(200);
                a.findViewById(R.id.start_btn).performClick();
            }
        }
        // On time-out, the failure message lists the splash activity's visible text.
        throw new AssertionError("no home feed; the screen shows:\n" + texts(a.getWindow().getDecorView(), new StringBuilder()));
    }

    private static NewsApplication app() {
        return (NewsApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in as Alice from the Me tab through the login screen with the code the stand-in sends. */
    static void login() throws Exception {
        login(PHONE);
    }

    static void login(String phone) throws Exception {
        // Opens the login screen from the Me tab header, so it has to be called while signed out.
        meTab(new int[]{R.id.me_header}, LoginActivity.class);
        Activity a = open(lastStarted);
        ((TextView) a.findViewById(R.id.telephone)).setText(phone);
        a.findViewById(R.id.request_verification_code).performClick();
        String code = null;
        // Polls the server for the SMS code it issued to phone for up to 10 s, running the looper
        // before each lookup.
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; ) {
            run(100);
            code = StandIn.server().smsCode(phone);
        }
        assertNotNull("no SMS code sent", code);
        ((TextView) a.findViewById(R.id.verification_code)).setText(code);
        a.findViewById(R.id.login_by_verification).performClick();
        // Sign-in counts as done when the login screen finishes and the application holds an
        // authenticated user.
        for (long end = System.currentTimeMillis() + 10000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertTrue("login screen still open", a.isFinishing());
        assertNotNull(app().getAuthUser());
    }

    /** A request to the stand-in as the user of session sid would send it (a body makes it a POST); its result. */
    private static JSONObject api(String url, String sid, String body) throws Exception {
        // Sends sid and a fixed device id of its own in a JSON "common" header.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("common", new JSONObject().put("sid", sid).put("devid", "other-phone").toString());
        // setDoOutput makes HttpURLConnection send a POST, with the body written as UTF-8. Without
        // a body the request is a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter turns the whole reply into one token. The result object is taken from
        // it, and a reply without result throws a JSONException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("result");
        }
    }

    /** Runs the opener, checks it started screen, and opens that screen from the started intent. */
    private static Activity open(Runnable opener, Class<? extends Activity> screen) throws Exception {
        opener.run();
        return open(started(screen));
    }

    /** The intent last started, checked to resolve to screen. */
    private static Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next intent. If it resolves to another class, the intent's toString becomes the
        // failure message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(intent.toString(), screen.getName(), target(intent));
        return intent;
    }

    /**
     * Explicit intents name their class. Implicit ones, such as content URIs, are matched through
     * the package manager, and null is returned when no activity matches.
     */
    private static String target(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class to build comes from the intent itself, so one method opens any screen that the
        // intent resolves to.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target(intent));
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(500);
        return activity;
    }

    /** Lets the main looper run while the app's tasks talk to the stand-in until the screen shows text. */
    static void shows(Activity activity, String text) throws Exception {
        // A match is any substring of the newline-joined visible text, so text may also span two
        // adjacent TextViews.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(100)) {
            if (texts(activity.getWindow().getDecorView(), new StringBuilder()).indexOf(text) >= 0) {
                return;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\"; it shows:\n"
                + texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    private static void tap(Activity activity, String text) {
        // Clicks the first shown TextView, depth-first, whose whole text equals text.
        // contentEquals compares the characters of spanned text too, so "Follow" does not match
        // "Following".
        for (View view : views(activity)) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to tap");
    }

    private static void shown(Activity activity, int id) throws Exception {
        // Waits up to 10 s for the view to be shown; the assertion names the view's resource entry
        // if it never is.
        for (long end = System.currentTimeMillis() + 10000; !activity.findViewById(id).isShown()
                && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertTrue(activity.getResources().getResourceEntryName(id) + " not shown", activity.findViewById(id).isShown());
    }

    /**
     * Reads AdapterView counts and RecyclerView adapter counts; any other view, or a recycler
     * without an adapter, counts as 0. One list with at least one item passes.
     */
    private static void hasItems(Activity activity) {
        for (View list : views(activity)) {
            int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                    : list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                    ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
            if (count > 0) {
                return;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " shows no list with items");
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        for (View view : views(activity)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        // Fails rather than returning null, unlike MediaJobsTest.find.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<View> views(Activity activity) {
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        return views;
    }

    /**
     * Pre-order: each parent is added before its children, whatever their visibility.
     */
    private static void all(View view, List<View> out) {
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Same walk as FeedJobsTest.texts, but each text ends with a newline, which makes failure
     * messages show one view per line.
     */
    static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // idle() runs the main looper's pending work without stepping its clock by a set
            // amount. Screens that need delayed messages move the clock with idleFor themselves,
            // as video and splashAdOnALaterLaunch do.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A later launch shows the splash ad that the first one fetched and saved; skipping it leads to the home screen. */
    @Test
    public void splashAdOnALaterLaunch() throws Exception {
        home();
        // The first launch has to fetch and store the splash ad before the second splash is built.
        until(() -> app().getAdvertStore().getLoadingAd() != null);
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shows(a, "Morning briefing");
        // Moves the looper clock by one second, so the skip countdown shows its next label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shows(a, "4s");
        a.findViewById(R.id.skip).performClick();
        until(() -> a.findViewById(R.id.home_view_pager) != null);
        assertNotNull("no home screen after the ad", a.findViewById(R.id.home_view_pager));
    }

    /** The Sources tab's "Edit" opens the followed-sources editor; a row's button there unfollows, and leaving drops it. */
    @Test
    public void sourcesTabEditUnfollows() throws Exception {
        login();
        // The server's follow set for the signed-in user, held by reference, so changes made
        // through the app show up here directly.
        Set<Long> follows = StandIn.server().getStore().users.get(app().getAuthUser().getUserId()).follows;
        follows.clear(); // other tests follow as Alice too
        Activity sources = open(() -> IntentNavigator.openSourceListByCategory(1, "News"), SourceListByCategoryActivity.class);
        shows(sources, "Morning Ledger");
        tap(sources, "Follow");
        shows(sources, "Following");
        Activity subscribe = open(IntentNavigator::openSubscribe, SubscribeActivity.class);
        shows(subscribe, "Sources");
        tap(subscribe, "Sources");
        shows(subscribe, "Sources you follow");
        // The edit label is read from the string resource, so the tap matches whatever that
        // resource says.
        tap(subscribe, app().getString(R.string.channel_manage_edit));
        Activity editor = open(started(FollowingNewsSourceActivity.class));
        shows(editor, "Morning Ledger");
        TextView button = (TextView) editor.findViewById(R.id.btn_subscribe);
        button.performClick();
        // Waits until the editor's button reads exactly "Follow" again, then checks that the
        // server's set is empty.
        until(() -> "Follow".contentEquals(button.getText()));
        assertTrue("not unfollowed on the server", follows.isEmpty());
        editor.findViewById(R.id.back).performClick();
        run(300); // ButterKnife's click guard re-arms on the main looper, for the next test's taps
        // After leaving the editor, the cached id list of followed sources under the mark for this
        // app name must be empty.
        assertEquals(Collections.emptyList(), app().getContentModule().getNewsSourceCache().getIdList(
                app().getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app().getAppName())));
    }

    /** A long comment shows folded to its layout's line limit, ending in the expand icon's placeholder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays text out in lines
    public void longCommentFolds() throws Exception {
        String text = String.join(" ", Collections.nCopies(260, "folded")); // 1,559 characters
        StandIn.server();
        String sid = api("http://auth.example/api/user/deviceLogin/v1", "", null).getString("sid");
        // Posts the long comment to article 108 from another device's session, so the list has a
        // comment long enough to fold.
        api("https://comment.service.example/api/article/submitComment/v1?articleId=108", sid, text);
        Activity a = open(() -> IntentNavigator.openCommentList(108, 108, 0), CommentListActivity.class);
        shows(a, "folded folded");
        TextView comment = find(a, ExpandedTextView.class);
        // Waits for the layout to fold the text, then checks its ending and the 5-line limit.
        until(() -> comment.getText().toString().endsWith("...*"));
        assertTrue(comment.getText().toString(), comment.getText().toString().endsWith("...*"));
        assertEquals(5, comment.getMaxLines());
    }

    static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Evaluates done before the deadline check on every pass and runs the looper 100 ms
        // between passes. Fails with "timed out" once 10 s of wall time have passed.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); run(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }
}
