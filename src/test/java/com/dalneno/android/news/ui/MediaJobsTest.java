/*
 * Exercises sharing and playback from the screens: the ShareSDK outcome of a share is set with
 * setSimulatedResult, and the ExoPlayer instances of the video and GIF details are inspected. A
 * web-page video is driven through its JavaScript bridge, and the radio service is built by hand
 * from the intent the home icon starts. open builds a screen from the intent just started, find
 * locates views by type, and playing waits until a player is ready on a given URL. run advances
 * the main looper together with the wall clock, so the detail's delayed auto-play and the server's
 * replies arrive. tearDown resets the simulated share result that shareToWechatFails depends on.
 */
package com.dalneno.android.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.player.radio.ExoRadioPlayServicePart;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.activity.GifDetailActivity;
import com.dalneno.android.news.ui.activity.VideoDetailActivity;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share and playback as a person drives them from the screens: the share dialog of an article through the ShareSDK
 * stand-in, a video and a GIF detail through ExoPlayer, and the home tab's radio through its playing service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Before
    public void setUp() throws Exception {
        // Called only for its side effects before any screen opens.
        StandIn.server();
        // Each test gets a new application, so IntentNavigator's static context is pointed at this
        // test's one.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets ShareSDK's simulated outcome to an error. shareToWechatFails sets no outcome of
        // its own and relies on this. The JVM-wide proxy properties are cleared as well.
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_ERROR, null);
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void shareToWechatFails() throws Exception {
        // With the error outcome, the share params still reach the platform and carry the
        // article's title, and the share_error string is toasted.
        Platform.ShareParams params = shareArticle(101, R.id.share_bottom_wx, Wechat.NAME);
        assertEquals("Markets rally as rates hold steady", params.get("title"));
        assertEquals(str(R.string.share_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToWechatCompletes() throws Exception {
        // A complete outcome with an empty result map makes the same share toast share_complete.
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_COMPLETE, new HashMap<String, Object>());
        Platform.ShareParams params = shareArticle(101, R.id.share_bottom_wx, Wechat.NAME);
        assertEquals("Markets rally as rates hold steady", params.get("title"));
        assertEquals(str(R.string.share_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysItsMediaUrl() throws Exception {
        String url = "http://media.example/video/301.mp4"; // the mediaUrl the server gives video 301
        // Frames run as the clock moves, rather than each frame moving the clock (endless animations raced it ahead).
        ShadowChoreographer.setPaused(true);
        IntentNavigator.openVideoWithMap(301, null, 0);
        // open builds the screen from the intent that was just started and runs the looper for 500
        // ms. The controller is kept so that the screen can be taken through its later lifecycle.
        ActivityController<? extends Activity> screen = open(VideoDetailActivity.class);
        // Blocks until the player is ready on the given URL and playing, before the buttons are
        // used.
        ExoPlayerView view = playing(screen.get().getWindow().getDecorView(), url);
        SimpleExoPlayer player = view.getPlayer();
        View play = view.findViewById(R.id.play);
        play.performClick(); // the player's own play/pause button
        run(200);
        // One tap clears playWhenReady and the next sets it again; each check follows 200 ms of
        // looper time.
        assertFalse("the pause button did not pause", player.getPlayWhenReady());
        play.performClick();
        run(200);
        assertTrue("the play button did not resume", player.getPlayWhenReady());
        screen.pause().stop().destroy(); // leaving the screen
        run(300);
        // Once the controller has paused, stopped and destroyed the screen, the same player object
        // must be back in STATE_IDLE.
        assertEquals("still playing after the screen closed", Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void gifDetailPlaysItsMediaUrl() throws Exception {
        // playing fails unless this exact URL, query string included, is the current media item
        // and ready.
        IntentNavigator.openGifWithMap(401, null, 0);
        ActivityController<? extends Activity> screen = open(GifDetailActivity.class);
        // GIF news that are not shown as images play in the video engine, after a second.
        playing(screen.get().getWindow().getDecorView(), "http://img.example/gif/401.gif?w=240&h=240");
    }

    @Test
    public void webVideoWhosePageFailsShowsThePlayerError() throws Exception {
        // A video the server gives as a web page (viewSdkType 6), which the detail plays in its web player.
        Store store = StandIn.server().getStore();
        // Item 306 is a copy of video 301's JSON with id 306, an empty channels array, viewSdkType
        // 6 and a page URL as mediaUrl. Copying through toString leaves item 301 unchanged.
        store.items.put(306L, new JSONObject(store.items.get(301L).toString()).put("id", 306).put("channels", new JSONArray())
                .put("viewSdkType", 6).put("mediaUrl", "http://media.example/video/306.html"));
        try {
            IntentNavigator.openVideoWithMap(306, null, 0);
            View root = open(VideoDetailActivity.class).get().getWindow().getDecorView();
            run(1000); // the detail's auto-play
            // The web player is the first WebView found depth-first under the window.
            WebView page = find(root, WebView.class);
            assertNotNull("no web player", page);
            // Calls go straight to the Java object that the app registered under that interface
            // name, as the page's script would. Each call is followed by 100 ms of looper time.
            WebPlayerEngine.JsBridge bridge = (WebPlayerEngine.JsBridge) shadowOf(page).getJavascriptInterface("FacebookPlayerWebBridge");
            bridge.onStateChange("loading"); // as the page reports its states
            run(100);
            // "loading" must show player_loading. "error" must then hide it, toast
            // player_failure_option and show player_flag.
            assertEquals(View.VISIBLE, root.findViewById(R.id.player_loading).getVisibility());
            bridge.onStateChange("error");
            run(100);
            assertEquals(str(R.string.player_failure_option), ShadowToast.getTextOfLatestToast());
            assertEquals("still loading", View.GONE, root.findViewById(R.id.player_loading).getVisibility());
            assertEquals("no play button to retry", View.VISIBLE, root.findViewById(R.id.player_flag).getVisibility());
        } finally {
            // Removed in finally, so the added item does not stay in the store after a failure.
            store.items.remove(306L);
        }
    }

    /** Waits for the player view under root to be ready; checks that it plays url. */
    static ExoPlayerView playing(View root, String url) throws InterruptedException {
        // Polls for up to 10 s and searches the tree again on each pass, because the player view
        // may be added late. It stops early once a view has a player in STATE_READY. If time runs
        // out, the assertions below report which of view, player, state, URL, play flag or audio
        // format is missing.
        ExoPlayerView view = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(100)) {
            view = find(root, ExoPlayerView.class);
            if (view != null && view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY) {
                break;
            }
        }
        assertNotNull("no player view", view);
        SimpleExoPlayer player = view.getPlayer();
        assertNotNull("no player started", player);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals("the player was not given " + url, url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue("not playing", player.getPlayWhenReady());
        // ExoPlayer returns a non-null audio format only while an audio renderer holds a format.
        assertNotNull("its sound is not decoded", player.getAudioFormat());
        return view;
    }

    /** Opens article id, its share dialog as the toolbar's share item does, taps target; returns what reached the platform. */
    private Platform.ShareParams shareArticle(long id, int target, String platformName) throws Exception {
        // Adds a package with this name to Robolectric's package manager before the share dialog
        // opens, so the share runs with that package installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Platform platform = ShareSDK.getPlatform(platformName);
        // The params present before this share. The wait below compares by reference and ends when
        // a different object replaces them, so params left by an earlier share do not count.
        Platform.ShareParams before = platform.getLastShareParams();
        IntentNavigator.openArticleById(id, null);
        BaseDetailActivity a = (BaseDetailActivity) open(ArticleDetailActivity.class).get();
        // Waits up to 10 s for the detail to finish loading, without failing on time-out.
        for (long end = System.currentTimeMillis() + 10000; !a.detailReady && System.currentTimeMillis() < end; ) {
            run(100);
        }
        a.findViewById(R.id.action_settings).performClick(); // the toolbar's share item
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no share dialog", dialog);
        // Robolectric cannot step a view animation on a window's root view (its parent is no View).
        dialog.getWindow().getDecorView().clearAnimation();
        run(300);
        // target is a view id inside the share dialog, such as share_bottom_wx or
        // share_bottom_wx_moment.
        View wx = dialog.findViewById(target);
        assertNotNull("the dialog offers no such target", wx);
        wx.performClick();
        for (long end = System.currentTimeMillis() + 10000; platform.getLastShareParams() == before && System.currentTimeMillis() < end; ) {
            run(100); // a poster is drawn first
        }
        // 500 ms more after the new params arrive, so the result callback and its toast are
        // processed before the caller checks them.
        run(500);
        assertNotNull("nothing reached ShareSDK", platform.getLastShareParams());
        return platform.getLastShareParams();
    }

    @Test
    public void radioPlaysTheServersList() throws Exception {
        Activity home = ScreensTest.home(); // the first launch, as ScreensTest does it
        View icon = home.findViewById(R.id.radio_icon);
        assertNotNull("no radio icon", icon);
        Intent start = null;
        // Taps the icon, then drains every started service intent and keeps the last one with the
        // play action. Tapping repeats roughly every 300 ms for up to 10 s, because a tap may
        // start nothing at first.
        for (long end = System.currentTimeMillis() + 10000; start == null && System.currentTimeMillis() < end; run(200)) {
            icon.performClick();
            run(100);
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                start = "om.dalneno.buzz.RADIO_ACTION_PLAY".equals(i.getAction()) ? i : start;
            }
        }
        assertNotNull("the radio icon started no service", start);
        // The play intent carries the server's two stream URLs, in order, as the url string-list
        // extra.
        assertEquals(Arrays.asList("http://media.example/radio/601.mp3", "http://media.example/radio/602.mp3"),
                start.getStringArrayListExtra("url"));
        // Robolectric records startService calls instead of running the service, so the service is
        // built and given the start intent by hand, with start id 1.
        ExoRadioPlayServicePart service = Robolectric.buildService(ExoRadioPlayServicePart.class, start)
                .create().startCommand(0, 1).get();
        run(500);
        // player and playlist are private fields of the service, read by reflection.
        SimpleExoPlayer player = ReflectionHelpers.getField(service, "player");
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertNotNull("its sound is not decoded", player.getAudioFormat());
        ArrayList<String> playing = ReflectionHelpers.getField(service, "playlist");
        assertEquals(start.getStringArrayListExtra("url"), playing);
        // The service told the app; a second tap on the icon pauses the radio.
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Once the service is playing, the app's news controller must report the playing message
        // id as its player status.
        assertEquals(R.id.msg_player_status_playing, app.getNewsController().getPlayer().getStatus());
        icon.performClick();
        run(100);
        // The second tap must start the pause action. It is delivered by hand with start id 2, and
        // playWhenReady must then be cleared.
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("om.dalneno.buzz.RADIO_ACTION_PAUSE", pause.getAction());
        service.onStartCommand(pause, 0, 2);
        run(100);
        assertFalse("the radio still plays", player.getPlayWhenReady());
    }

    @Test
    public void radioPlaysAgainAfterItsProgrammeEnded() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        View icon = ScreensTest.home().findViewById(R.id.radio_icon);
        Intent start = null;
        for (long end = System.currentTimeMillis() + 10000; start == null && System.currentTimeMillis() < end; run(200)) {
            icon.performClick();
            run(100);
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                start = "om.dalneno.buzz.RADIO_ACTION_PLAY".equals(i.getAction()) ? i : start;
            }
        }
        // Built by hand from the play intent, exactly as in radioPlaysTheServersList.
        ExoRadioPlayServicePart service = Robolectric.buildService(ExoRadioPlayServicePart.class, start)
                .create().startCommand(0, 1).get();
        SimpleExoPlayer player = ReflectionHelpers.getField(service, "player");
        // Both streams (10 s each) play to their end.
        for (long end = System.currentTimeMillis() + 30000; player.getPlaybackState() != Player.STATE_ENDED
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass moves the looper clock 500 ms but sleeps only 20 ms, so the clock runs
            // well ahead of wall time. The 20 s of both streams need at least 40 passes, and the
            // loop gives up after 30 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("the programme did not end", Player.STATE_ENDED, player.getPlaybackState());
        icon.performClick(); // tapped again
        run(100);
        Intent play = shadowOf(app).getNextStartedService();
        // After the programme ends, a tap asks to play rather than pause. Playback must restart
        // from the first stream.
        assertEquals("om.dalneno.buzz.RADIO_ACTION_PLAY", play.getAction());
        service.onStartCommand(play, 0, 2);
        run(500);
        assertEquals("the radio did not play again", Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertEquals("http://media.example/radio/601.mp3", player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Fails if no activity intent is queued, and builds the given class through setup without
     * checking the intent's target. The looper then runs for 500 ms.
     */
    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        run(500);
        return controller;
    }

    /**
     * Depth-first with parents before children: returns view itself when it has the type,
     * otherwise the first match in child order. Returns null when nothing in the tree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void run(long millis) throws InterruptedException {
        // The clock moves with the wall clock, so delayed messages (the detail's auto-play after 1 s) are delivered.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void qrPosterSharedToMomentsDoesItsMission() throws Exception {
        posterShareDoesMission(109, R.id.share_bottom_wx_moment, WechatMoments.NAME, 1000015L);
    }

    @Test
    public void incomePosterSharedToWechatDoesItsMission() throws Exception {
        posterShareDoesMission(104, R.id.share_bottom_wx, Wechat.NAME, 1000017L);
    }

    /** Signed in with the missions fetched, shares article id's poster: it is drawn into a file, and the mission is done. */
    private void posterShareDoesMission(long id, int target, String platformName, long mission) throws Exception {
        // Runs the sign-in task directly, then waits up to 10 s for the mission to appear in the
        // mission cache.
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        app.getAuthModule().getAuthManager().runTask(app); // the start-up's sign-in; its session fetches the missions
        for (long end = System.currentTimeMillis() + 10000; app.getMissionItemCache().getItem(mission) == null
                && System.currentTimeMillis() < end; ) {
            run(100);
        }
        // The server's record of the signed-in user. Its done map counts completions per mission
        // id, and a missing entry is read as 0.
        Store.User user = StandIn.server().getStore().users.get(app.getAuthUser().getUserId());
        int done = user.done.getOrDefault(mission, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has room for the poster
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_COMPLETE, new HashMap<String, Object>());
        Platform.ShareParams params = shareArticle(id, target, platformName);
        // The poster path is the first entry of imageArray when that is set, otherwise imagePath.
        Object poster = params.get("imageArray") != null ? ((String[]) params.get("imageArray"))[0] : params.get("imagePath");
        // Drawn into the download folder (a share other than Moments deletes it once done).
        assertTrue("no poster drawn: " + poster, String.valueOf(poster).startsWith(app.getNewsController().getDownloadDir()));
        // Waits up to 10 s for the count to change, then requires exactly one more, for example 2
        // before the share and 3 after.
        for (long end = System.currentTimeMillis() + 10000; user.done.getOrDefault(mission, 0) == done
                && System.currentTimeMillis() < end; ) {
            run(100);
        }
        assertEquals(done + 1, (int) user.done.getOrDefault(mission, 0));
    }
}
