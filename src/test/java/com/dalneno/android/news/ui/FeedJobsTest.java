/*
 * Drives the home feed, the channel editor, the comment input with its login detour and the
 * source-category list through taps and back presses under Robolectric, against the server that
 * StandIn.server() returns. Each test builds a screen from the intent the app last started. It
 * then calls run so that the main looper and the app's background work advance together with the
 * wall clock. Only after that does it check the views or the server's Store. texts flattens a view
 * tree's visible text for substring checks, and setUp has to run before any screen opens.
 */
package com.dalneno.android.news.ui;

import static com.dalneno.android.news.ui.ScreensTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.activity.ChannelActivity;
import com.dalneno.android.news.ui.activity.LoginActivity;
import com.dalneno.android.news.ui.activity.NewsSourceCategoryActivity;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.stub.Store;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.stub.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

/** Jobs of the home feed, channels and detail screens driven from the screens as a person does. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @Before
    public void setUp() throws Exception {
        // Called only for its side effects; a test that needs the Store fetches the server again.
        StandIn.server();
        // Robolectric creates a new application for every test, but IntentNavigator's static
        // appContext would still point to an earlier one. Resetting it here makes started
        // activities land in the application that this test inspects.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive the test, so the HTTP and HTTPS proxy keys
        // are cleared to keep them out of the next test.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void addedChannelJoinsTheHomeTabs() throws Exception {
        // Taps +, opens the channel editor from the intent that was started, moves the first cell
        // of the other grid into the user's grid, and backs out. The home screen's tab strip must
        // then contain that channel's name.
        Activity home = home();
        home.findViewById(R.id.rl_add_tab_container).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("+ opened nothing", intent);
        Activity channels = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        run(500);
        GridView other = (GridView) channels.findViewById(R.id.otherGridView);
        assertTrue("no other channels", other.getCount() > 0);
        // The name is read before the click, so the later checks look for the channel that was
        // tapped, whatever the grid shows afterwards.
        String name = ((TextView) other.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString();
        other.performItemClick(other.getChildAt(0), 0, 0);
        run(1500);
        GridView mine = (GridView) channels.findViewById(R.id.userGridView);
        // texts joins every visible TextView of the grid with '|', so indexOf finds the name
        // anywhere in the grid.
        assertTrue(name + " not added", texts(mine, new StringBuilder()).indexOf(name) >= 0);
        channels.onBackPressed();
        run(1500);
        assertTrue("channel screen still open", channels.isFinishing());
        // The home activity from home() stays alive throughout the test, so its tab strip is read
        // directly once the editor has finished.
        String tabs = texts(home.findViewById(R.id.home_tabs), new StringBuilder()).toString();
        assertTrue(name + " not in the home tabs: " + tabs, tabs.contains(name));
    }

    @Test
    public void dislikedItemLeavesTheHomeFeed() throws Exception {
        Activity home = home();
        // findViewById searches depth-first, so this is the first recycler_view found under the
        // pager.
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_view_pager).findViewById(R.id.recycler_view);
        View delete = null;
        // Walks the attached rows in order and stops at the first row whose delete icon exists and
        // is shown. Rows without the icon, or with a hidden one, leave delete null and the scan
        // continues.
        for (int i = 0; delete == null && i < feed.getChildCount(); i++) {
            View d = feed.getChildAt(i).findViewById(R.id.iv_delete);
            delete = d != null && d.isShown() ? d : null;
        }
        assertNotNull("no delete icon in the feed", delete);
        // The row's whole visible text, joined with '|', is kept so the test can later check that
        // the row has gone.
        String title = texts(feed.findContainingItemView(delete), new StringBuilder()).toString();
        int before = feed.getAdapter().getItemCount();
        delete.performClick();
        run(300);
        // The dislike reasons appear in a PopupWindow rather than a Dialog, so Robolectric's
        // latest popup window is read.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no dislike popup", popup);
        RecyclerView reasons = (RecyclerView) popup.getContentView().findViewById(R.id.recyclerview_report);
        // Taps the second reason row (index 1), so the reason list must have at least two attached
        // rows.
        reasons.getChildAt(1).findViewById(R.id.tv_report_item).performClick();
        run(1000);
        // The adapter must shrink by exactly one, for example from 20 items to 19. The removed
        // row's text must also be missing from the feed's visible text.
        assertEquals(before - 1, feed.getAdapter().getItemCount());
        assertTrue(texts(feed, new StringBuilder()).indexOf(title) < 0);
    }

    @Test
    public void commentTypedBeforeLoginIsPostedAfterIt() throws Exception {
        // Signed out, pressing send with text in the dialog is expected to start the login screen
        // instead of posting the comment.
        Dialog dialog = commentInput(102);
        ((TextView) dialog.findViewById(R.id.comment_edittext)).setText("Hold steady, then.");
        dialog.findViewById(R.id.comment_send).performClick();
        run(300);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no login asked", intent);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.telephone)).setText("13800000002");
        login.findViewById(R.id.request_verification_code).performClick();
        String code = null;
        // Polls for up to 10 s until the server has issued an SMS code for this phone. run(100)
        // sits in the update clause, so the first lookup happens without waiting.
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; run(100)) {
            code = StandIn.server().smsCode("13800000002");
        }
        ((TextView) login.findViewById(R.id.verification_code)).setText(code);
        login.findViewById(R.id.login_by_verification).performClick();
        // Success is judged on the server side: the test returns once a stored comment on news 102
        // carries the typed text. The comment screen itself is never checked.
        Store store = StandIn.server().getStore();
        // Each pass reads the comments under the store's lock, as every store access in this class
        // does, and runs the looper between passes. After 10 s the latest toast is added to the
        // failure message.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(100)) {
            synchronized (store) {
                for (Store.Comment c : store.comments.values()) {
                    if (c.newsId == 102 && "Hold steady, then.".equals(c.content)) {
                        return;
                    }
                }
            }
        }
        throw new AssertionError("the comment never reached the server; toast " + ShadowToast.getTextOfLatestToast());
    }

    /** Send tapped twice before signing in: once signed in, the comment is posted once. */
    @Test
    public void commentSentTwiceBeforeLoginIsPostedOnce() throws Exception {
        Dialog dialog = commentInput(110);
        ((TextView) dialog.findViewById(R.id.comment_edittext)).setText("Round and round.");
        // Two sends back to back, with no looper run between them, before anyone is signed in.
        dialog.findViewById(R.id.comment_send).performClick();
        dialog.findViewById(R.id.comment_send).performClick();
        // Signs in through ScreensTest.login, which returns only after the login screen has
        // finished and a user is set.
        ScreensTest.login("13800000003");
        Store store = StandIn.server().getStore();
        // Counts the matching comments on news 110 under the store's lock. It is evaluated first
        // to wait for the first post and again for the final total.
        LongSupplier posted = () -> {
            synchronized (store) {
                return store.comments.values().stream()
                        .filter(c -> c.newsId == 110 && "Round and round.".equals(c.content)).count();
            }
        };
        // Waits up to 10 s for the first matching comment, then runs one more second before
        // counting, so that a duplicate post would show up as 2.
        for (long end = System.currentTimeMillis() + 10000; posted.getAsLong() == 0 && System.currentTimeMillis() < end; ) {
            run(100);
        }
        run(1000); // a second post would have arrived by now
        assertEquals(1, posted.getAsLong());
    }

    /** Opens the article as the feed does and taps its comment input; returns the comment dialog. */
    private static Dialog commentInput(long newsId) throws InterruptedException {
        // Under Robolectric, startActivity only records the intent. The activity is then built
        // from getNextStartedActivity, which also removes that intent from the queue.
        IntentNavigator.openArticleById(newsId, null);
        Activity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits up to 10 s for detailReady but does not fail on time-out. A screen that never
        // becomes ready is reported by the missing dialog below.
        for (long end = System.currentTimeMillis() + 10000; !((BaseDetailActivity) a).detailReady
                && System.currentTimeMillis() < end; ) {
            run(100);
        }
        a.findViewById(R.id.et_detail_bottom_bar_input).performClick();
        // The bottom bar input opens its editor as a Dialog, which is read back through
        // ShadowDialog.getLatestDialog.
        run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no comment input", dialog);
        return dialog;
    }

    /** Source categories with no type 0, the last of another type: scrolled to the end, the rows are the last categories. */
    @Test
    public void sourceCategoriesWithoutNormalOnesEndAtTheLastCategory() throws Exception {
        // Records every category name in server order, then sets the last category's type to 2
        // before the screen loads. The previous type is kept so it can be restored.
        Store store = StandIn.server().getStore();
        List<String> names = new ArrayList<String>();
        JSONObject last;
        int type;
        synchronized (store) {
            JSONArray categories = store.data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                names.add(categories.getJSONObject(i).getString("cateName"));
            }
            // An empty categories array would make this getJSONObject(-1) call throw a
            // JSONException.
            last = categories.getJSONObject(categories.length() - 1);
            type = last.getInt("type");
            last.put("type", 2);
        }
        // The finally block restores the saved type whether the checks pass or fail.
        try {
            IntentNavigator.openSourceCategories();
            Activity a = Robolectric.buildActivity(NewsSourceCategoryActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
            // Waits until at least one category row has been bound before scrolling.
            ScreensTest.until(() -> list.findViewById(R.id.category_name) != null);
            // Scrolling to the adapter's last position leaves the tail of the list attached.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            run(500); // the last row once read past the categories and crashed
            List<String> rows = new ArrayList<String>();
            // Only rows holding a category_name view are collected; any other kind of row is
            // skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.category_name);
                if (name != null) {
                    rows.add(name.getText().toString());
                }
            }
            assertTrue("no category rows", rows.size() > 0);
            // The visible names must equal the same number of names from the end of the server
            // list. For example, with 8 categories and 3 rows shown, rows must equal subList(5,
            // 8), in order.
            assertEquals(names.subList(names.size() - rows.size(), names.size()), rows);
        } finally {
            synchronized (store) {
                last.put("type", type);
            }
        }
    }

    @Test
    public void doubleBackExits() throws Exception {
        Activity home = home();
        // The first back only shows the toast. The second back, 200 ms of looper time later, has
        // to finish the home screen.
        home.onBackPressed();
        run(200);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        run(200);
        assertTrue("second back did not quit", home.isFinishing());
    }

    @Test
    public void feedLoadsItsNextPageAtTheEnd() throws Exception {
        Activity home = home();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_view_pager).findViewById(R.id.recycler_view);
        int before = feed.getAdapter().getItemCount();
        // Scrolls 20,000 px down. The 3 s of looper time that follow give the feed time to reach
        // its end and append another page.
        feed.smoothScrollBy(0, 20000); // a fling to the end
        run(3000);
        assertTrue("no next page: " + before + " items", feed.getAdapter().getItemCount() > before);
    }

    @Test
    public void startupOffersTheNewerVersion() throws Exception {
        home();
        // One more second of looper time after the first launch, so that the startup dialog can
        // appear.
        run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no startup dialog", dialog);
        assertTrue(dialog.isShowing());
        // Searches the dialog window's whole visible tree, so the text may sit in any child of the
        // dialog's layout.
        assertTrue(texts(dialog.getWindow().getDecorView(), new StringBuilder()).indexOf("Faster feeds.") >= 0);
    }

    /**
     * Appends the text of each VISIBLE TextView, depth-first, followed by '|'. A view that is not
     * VISIBLE adds nothing, and its children are skipped. For example, a visible row holding "A"
     * and a gone "B" gives "A|". The builder is returned so callers can chain indexOf or toString.
     */
    static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Advances the main looper 20 ms at a time, sleeping 20 ms between steps, until millis of wall
     * time have passed. This keeps posted and delayed messages in pace with background threads;
     * run(300) makes at most about 15 steps.
     */
    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
