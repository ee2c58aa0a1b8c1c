/*
 * Drives the Video tab under Robolectric the way a person would. Each test opens the home
 * activity, clicks the Video radio button and waits for loading. It then checks the channel tabs,
 * the first page's feed, the GIF grid, or playback in the feed. StandIn.server() is called before
 * every test, and the http and https proxy properties are cleared after it. The helpers run,
 * texts, find and playing come from the sibling FeedJobsTest and MediaJobsTest classes.
 */
package com.dalneno.android.news.ui;

import static com.dalneno.android.news.ui.FeedJobsTest.run;
import static com.dalneno.android.news.ui.FeedJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.dalneno.android.news.R;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.ui.activity.SimpleGifDetailActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.stub.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the Video tab driven from the bottom tab as a person does. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabJobsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        // IntentNavigator's static appContext is set to the Robolectric application by reflection.
        // The started-activity check later reads the shadow of this same application, so a screen
        // opened by a GIF tap is recorded where the test looks.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide. Clearing them after every test, even a failed one, keeps
        // the next test from going through a proxy it never set.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    /** The server's tabType 3 channels become the tabs; a video feed loads and the GIF grid opens a GIF. */
    @Test
    public void videoTabShowsChannelsFeedAndGifGrid() throws Exception {
        Activity home = ScreensTest.home();
        home.findViewById(R.id.rb_video).performClick();
        run(2000);
        // The expected string lists each tab label followed by '|'. One comparison therefore
        // checks the channels, their order and that there is no extra tab.
        assertEquals("Funny|Music|GIF|", texts(home.findViewById(R.id.video_tabs), new StringBuilder()).toString());
        ViewPager pager = (ViewPager) home.findViewById(R.id.video_view_pager);
        RecyclerView feed = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view);
        assertTrue("no videos", feed.getAdapter().getItemCount() > 0);
        pager.setCurrentItem(2, false); // the GIF grid; its load-more footer once lacked the views it fills
        run(2000);
        RecyclerView gifs = null;
        // A child's index need not match its page index, so the grid is picked by its
        // StaggeredGridLayoutManager. If several children use one, the last wins; if none does,
        // gifs stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView r = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recycler_view);
            gifs = r.getLayoutManager() instanceof StaggeredGridLayoutManager ? r : gifs;
        }
        assertNotNull("no GIF grid", gifs);
        assertTrue("no GIFs", gifs.getAdapter().getItemCount() > 0);
        gifs.getChildAt(0).performClick();
        run(500);
        // getNextStartedActivity returns null when nothing was started, and the next assertion
        // reports that case.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("tapping a GIF opened nothing", intent);
        assertEquals(SimpleGifDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** A video of the feed plays in place from its play button. */
    @Test
    public void videoPlaysInTheFeed() throws Exception {
        Activity home = ScreensTest.home();
        home.findViewById(R.id.rb_video).performClick();
        run(2000);
        ViewPager pager = (ViewPager) home.findViewById(R.id.video_view_pager);
        RecyclerView feed = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view);
        MediaJobsTest.find(feed, ExoPlayerView.class).findViewById(R.id.play).performClick();
        MediaJobsTest.playing(feed, "http://media.example/video/301.mp4"); // the mediaUrl the server gives video 301
    }
}
