/*
 * Robolectric tests that open the detail screens through IntentNavigator, build each activity from
 * the intent it started, and check the results against the StandIn server's Store and the app's
 * caches. They cover the article page's script bridge, address field and ad, a topic's title, a
 * video's delayed BlockchainReporter report, a GIF's mission, and the home feed's refresh around
 * its last-read row. Every test must call an IntentNavigator open method before controller or
 * open, because those take the next started intent. Items made by addItem use ids 91xx, which
 * tearDown removes from the shared Store. Time moves either through ScreensTest's helpers or
 * through flow, which advances the system clock and runs a bounded number of queued main-looper
 * tasks.
 */
package com.dalneno.android.news.ui;

import static com.dalneno.android.news.ui.MediaJobsTest.find;
import static com.dalneno.android.news.ui.ScreensTest.run;
import static com.dalneno.android.news.ui.ScreensTest.shows;
import static com.dalneno.android.news.ui.ScreensTest.texts;
import static com.dalneno.android.news.ui.ScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.activity.GalleryDetailActivity;
import com.dalneno.android.news.ui.activity.GifDetailActivity;
import com.dalneno.android.news.ui.activity.TopicNewsListActivity;
import com.dalneno.android.news.ui.activity.VideoDetailActivity;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.webview.NativeWeb;
import com.dalneno.blockchainlib.report.BlockchainReporter;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The detail screens' jobs and the feed's "last read" row, driven from the app's intents and screens. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    @Before
    public void setUp() throws Exception {
        // Touches the shared server before any screen asks for data; later assertions read its
        // Store directly.
        StandIn.server();
        // IntentNavigator keeps a static appContext. Pointing it at this test's application makes
        // its open methods start activities on the application whose started-activity queue
        // controller reads.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The Store is shared with the app's threads and with other test classes, so it is changed
        // under the same lock that addItem and the polling checks use.
        Store store = StandIn.server().getStore();
        synchronized (store) { // the items added here leave the server the other tests share
            // Integer division picks out the ids addItem used: 9101 / 100, 9102 / 100 and 9103 /
            // 100 all give 91. Any id from 9100 to 9199 leaves both the newest list and the id
            // map.
            store.newest.removeIf(item -> item.optLong("id") / 100 == 91);
            store.items.keySet().removeIf(id -> id / 100 == 91);
        }
        // Clears whatever proxy values a run left behind, so they do not carry over into the next
        // test's connections.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    /** The page's script calls the bridge: the article's body goes in, its height and images come back. */
    @Test
    public void transcodedArticleShowsItsBodyAndOpensItsImages() throws Exception {
        IntentNavigator.openArticleById(101, null);
        // The controller is kept, not just the activity, so the screen can later be paused and
        // resumed.
        ActivityController<? extends Activity> screen = controller(ArticleDetailActivity.class);
        Activity a = ready(screen.get());
        NativeWeb page = (NativeWeb) a.findViewById(R.id.webView);
        // Finds the WebView by walking the NativeWeb's children. Its shadow records the last URL
        // loaded, which is how the script calls are read.
        WebView web = find(page, WebView.class);
        // onReady is the bridge call the page's script makes. The native side must answer by
        // loading a javascript: URL that calls window.News.render with the article as JSON.
        page.onReady();
        run(300);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:window.News.render('"));
        // The JSON runs from the first '{' to the last '}' of the script and is read for
        // articleId. getContent under that key must return the article's body text.
        String key = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1)).getString("articleId");
        assertTrue(page.getContent(key).contains("Stocks rose across Asia after the central bank left rates unchanged."));

        // The page reports a height of 500, and the view's layout height must become 530 times the
        // display density. At density 1 that is 530 pixels; at density 2 it is 1060.
        page.onHeightChanged(500);
        run(300);
        assertEquals((int) (530 * a.getResources().getDisplayMetrics().density), page.getLayoutParams().height);
        // After onRendered, a pause and resume must make the page load the script that restarts
        // height measurement.
        page.onRendered();
        run(300);
        screen.pause().resume();
        assertEquals("javascript:window.News.resumeIntervalToCalculateHeight()", shadowOf(web).getLastLoadedUrl());

        String image = "http://img.example/a/101-0.jpg?w=640&h=400";
        // Tapping one of the article's images starts a screen whose data carries fromClick 10003
        // and the image URL as imageUrl.
        page.openImage(key, image);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10003", intent.getData().getQueryParameter("fromClick"));
        assertEquals(image, intent.getData().getQueryParameter("imageUrl"));
        shows(Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get(), "/1"); // the article's one image

        // An image that stands for a gallery of the article opens that gallery.
        ArticleNewsDetail detail = (ArticleNewsDetail) app().getContentModule().getNewsDetailCache().getDetail(Long.parseLong(key));
        detail.setGallery(Collections.singletonMap(image, Collections.singletonList(new GalleryItem())));
        page.openImage(key, image);
        Uri gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        // Now the data carries fromClick 10002, with the image URL under key rather than imageUrl.
        assertEquals("10002", gallery.getQueryParameter("fromClick"));
        assertEquals(image, gallery.getQueryParameter("key"));
    }

    /** The article page's address field: a keyboard's Done does nothing, Go searches for what was typed. */
    @Test
    public void addressFieldIgnoresDoneAndSearchesOnGo() throws Exception {
        IntentNavigator.openArticleById(101, null);
        // ready waits for detailReady before the address field is touched.
        Activity a = ready(open(ArticleDetailActivity.class));
        TextView address = (TextView) a.findViewById(R.id.et_web_url);
        address.setText("ports");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After Done, the started-activity queue stays empty, so getNextStartedActivity returns
        // null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Go starts a screen whose webUrl extra is the search address built from the typed
        // "ports".
        assertEquals("http://www.google.com/search?q=ports&tbm=vid",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webUrl"));
    }

    @Test
    public void articleRequestsItsAd() throws Exception {
        IntentNavigator.openArticleById(102, null);
        Activity a = ready(open(ArticleDetailActivity.class));
        View ad = a.findViewById(R.id.advert_image);
        // The ad counts as loaded only once its view is shown and its visible subtree holds some
        // text.
        until(() -> ad.isShown() && texts(ad, new StringBuilder()).length() > 0);
    }

    @Test
    public void topicScreenShowsTheTopicTitle() throws Exception {
        IntentNavigator.openTopicWithMap(501, null, 0);
        // The topic screen goes through open rather than ready, because ready casts to
        // BaseDetailActivity. The title is polled until it is non-empty.
        Activity a = open(TopicNewsListActivity.class);
        TextView title = (TextView) a.findViewById(R.id.toolbar_title);
        until(() -> title.getText().length() > 0);
        assertEquals("Special: The trade talks", title.getText().toString());
    }

    @Test
    public void videoReportsToTheBlockchainAfterTheConfiguredDelay() throws Exception {
        // Reports are made for a signed-in user, so login comes first.
        ScreensTest.login("13800000021");
        // The baseline is taken before opening, so reports kept from earlier tests for news 301
        // are subtracted.
        int before = reports(301);
        // Frames run only as the clock moves (see ScreensTest.video), so the video cannot play to its end unseen.
        ShadowChoreographer.setPaused(true);
        IntentNavigator.openVideoWithMap(301, null, 0);
        Activity a = open(VideoDetailActivity.class);
        // Polls the window's visible text every 20 ms of wall time for up to 10 s, until the
        // video's title appears.
        for (long end = System.currentTimeMillis() + 10000; texts(a.getWindow().getDecorView(), new StringBuilder())
                .indexOf("Cat meets robot vacuum") < 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock with the wall clock
        }
        shows(a, "Cat meets robot vacuum");
        // Right after the title shows, the count must not have moved. After 10 s more of looper
        // time it must be exactly one higher, so two reports fail as well.
        assertEquals("reported at once", before, reports(301));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals("not reported after the delay", before + 1, reports(301));
    }

    @Test
    public void gifDetailRunsTheDetailMission() throws Exception {
        String phone = "13800000022";
        ScreensTest.login(phone);
        IntentNavigator.openGifWithMap(401, null, 0);
        open(GifDetailActivity.class);
        Store store = StandIn.server().getStore();
        // Scans the users under the Store lock for the one whose mobile matches the phone that
        // signed in, then checks that its done map holds mission 1000000.
        until(() -> {
            synchronized (store) {
                for (Store.User user : store.users.values()) {
                    if (phone.equals(user.mobile)) {
                        return user.done.containsKey(1000000L);
                    }
                }
                // No user with that mobile yet counts as not done, so polling goes on.
                return false;
            }
        });
    }

    /** A pull brings new items above the loaded pages with the "last read" row under them; tapping it refreshes. */
    @Test
    public void refreshPutsNewItemsAboveTheLastReadRow() throws Exception {
        Activity home = ScreensTest.home();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_view_pager).findViewById(R.id.recycler_view);
        // The feed adapter is wrapped in a header and footer adapter. Counts and view types are
        // read from the wrapped adapter, so positions leave those rows out.
        RecyclerView.Adapter rows = ((RecycleHeaderAndFooterAdapter) feed.getAdapter()).getWrappedAdapter();
        int first = rows.getItemCount();
        // A long smooth scroll reaches the end of the first page. flow keeps the clock moving so
        // the next page loads and before exceeds first.
        feed.smoothScrollBy(0, 20000);
        flow(3000);
        int before = rows.getItemCount();
        assertTrue("no next page", before > first);

        addItem(9101, "Ports reopen after the storm");
        addItem(9102, "Shipping rates fall for a second week");
        // The home tab button gets a bare ACTION_UP event at 0,0 through dispatchTouchEvent, not
        // performClick.
        home.findViewById(R.id.rb_home).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        flowUntil(() -> rows.getItemCount() > before);
        // The count grows by exactly 3: the two new items plus the last-read row. View type 1000
        // at position 2 puts that row right under them.
        assertEquals(before + 3, rows.getItemCount());
        assertEquals(1000, rows.getItemViewType(2));

        // A third item is added before the row is tapped, so the tap's refresh has one new item to
        // bring.
        addItem(9103, "Canal traffic back to normal");
        flow(1000);
        feed.scrollBy(0, 200); // down to the row
        flow(300);
        View tip = null;
        // Only attached children are searched, so the row must be on screen after the scroll. The
        // loop stops at the first child whose holder has view type 1000.
        for (int i = 0; tip == null && i < feed.getChildCount(); i++) {
            tip = feed.getChildViewHolder(feed.getChildAt(i)).getItemViewType() == 1000 ? feed.getChildAt(i) : null;
        }
        assertNotNull("no last-read row shown", tip);
        tip.performClick();
        flowUntil(() -> rows.getItemCount() > before + 3);
        // After the tap, the one new item sits above the row, which moves to position 1.
        assertEquals(1000, rows.getItemViewType(1));
        assertTrue(texts(feed, new StringBuilder()).indexOf("Canal traffic back to normal") >= 0);
    }

    // ------------------------------------------------------------------ helpers

    /** A new hot article on the stand-in server, the newest of all. */
    private static void addItem(long id, String title) throws Exception {
        Store store = StandIn.server().getStore();
        // Holds the Store lock, as tearDown does, so the id map and the newest list change
        // together.
        synchronized (store) {
            JSONObject item = new JSONObject().put("id", id).put("kind", "article").put("title", title)
                    .put("summary", title + ".").put("source", 7).put("hot", true).put("channels", new JSONArray().put(2))
                    .put("images", new JSONArray().put("http://img.example/a/" + id + ".jpg?w=320&h=200"))
                    .put("publishTime", System.currentTimeMillis());
            store.items.put(id, item);
            // Index 0 makes the item the newest. Its id must stay in 9100 to 9199 for tearDown to
            // remove it.
            store.newest.add(0, item);
        }
    }

    private static Activity ready(Activity a) throws Exception {
        // The cast limits ready to BaseDetailActivity screens. After detailReady it runs 500 ms
        // more so the page's follow-up work lands.
        until(() -> ((BaseDetailActivity) a).detailReady);
        run(500);
        return a;
    }

    /** Reports kept so far for the news (the reporter's stand-in keeps them for the whole run). */
    private static int reports(long newsId) {
        int count = 0;
        // The list is a static field on BlockchainReporter read by reflection; renaming that field
        // breaks this read.
        List<BlockchainReporter.Report> reports = ReflectionHelpers.getStaticField(BlockchainReporter.class, "reports");
        for (BlockchainReporter.Report report : reports) {
            count += report.newsId == newsId ? 1 : 0;
        }
        return count;
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return controller(screen).get();
    }

    /**
     * Takes and consumes the next started intent, failing if there is none. It then builds and
     * sets up that screen and runs 300 ms. Each started intent can therefore back only one screen.
     */
    private static ActivityController<? extends Activity> controller(Class<? extends Activity> screen) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        run(300);
        return controller;
    }

    private static NewsApplication app() {
        return (NewsApplication) RuntimeEnvironment.getApplication();
    }

    private static void flowUntil(BooleanSupplier done) throws Exception {
        // Checks done before each 100 ms flow step, so a condition already true returns at once.
        // It fails with "timed out" after 10 s of wall time.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); flow(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** As run, with the clock going; a bounded number of tasks a step, as the pull view reposts its scroll at once. */
    private static void flow(long millis) throws InterruptedException {
        // Each 10 ms of wall time advances the system clock by 10 ms, then runs queued tasks until
        // the looper is idle or 1000 have run. flow(300) is about 30 steps and at most 30000
        // tasks.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
