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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.player.radio.ExoRadioPlayServicePart;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.activity.GifDetailActivity;
import com.dalneno.android.news.ui.activity.VideoDetailActivity;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.stub.StandIn;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Share and playback as a person drives them from the screens: the share dialog of an article through the ShareSDK
 * stand-in, a video and a GIF detail through ExoPlayer, and the home tab's radio through its playing service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_ERROR, null);
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void shareToWechatFails() throws Exception {
        Platform.ShareParams params = shareArticle();
        assertEquals("Markets rally as rates hold steady", params.get("title"));
        assertEquals(str(R.string.share_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToWechatCompletes() throws Exception {
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_COMPLETE, new HashMap<String, Object>());
        Platform.ShareParams params = shareArticle();
        assertEquals("Markets rally as rates hold steady", params.get("title"));
        assertEquals(str(R.string.share_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysItsMediaUrl() throws Exception {
        String url = "http://media.example/video/301.mp4"; // the mediaUrl the server gives video 301
        // Frames run as the clock moves, rather than each frame moving the clock (endless animations raced it ahead).
        ShadowChoreographer.setPaused(true);
        IntentNavigator.openVideoWithMap(301, null, 0);
        ActivityController<? extends Activity> screen = open(VideoDetailActivity.class);
        ExoPlayerView view = playing(screen.get().getWindow().getDecorView(), url);
        SimpleExoPlayer player = view.getPlayer();
        View play = view.findViewById(R.id.play);
        play.performClick(); // the player's own play/pause button
        run(200);
        assertFalse("the pause button did not pause", player.getPlayWhenReady());
        play.performClick();
        run(200);
        assertTrue("the play button did not resume", player.getPlayWhenReady());
        screen.pause().stop().destroy(); // leaving the screen
        run(300);
        assertEquals("still playing after the screen closed", Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void gifDetailPlaysItsMediaUrl() throws Exception {
        IntentNavigator.openGifWithMap(401, null, 0);
        ActivityController<? extends Activity> screen = open(GifDetailActivity.class);
        // GIF news that are not shown as images play in the video engine, after a second.
        playing(screen.get().getWindow().getDecorView(), "http://img.example/gif/401.gif?w=240&h=240");
    }

    /** Waits for the player view under root to be ready; checks that it plays url. */
    static ExoPlayerView playing(View root, String url) throws InterruptedException {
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
        assertNotNull("its sound is not decoded", player.getAudioFormat());
        return view;
    }

    /** Opens article 101, its share dialog as the toolbar's share item does, taps WeChat; returns what was shared. */
    private Platform.ShareParams shareArticle() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        IntentNavigator.openArticleById(101, null);
        BaseDetailActivity a = (BaseDetailActivity) open(ArticleDetailActivity.class).get();
        for (long end = System.currentTimeMillis() + 10000; !a.detailReady && System.currentTimeMillis() < end; ) {
            run(100);
        }
        ReflectionHelpers.callInstanceMethod(BaseDetailActivity.class, a, "onToolbarItemClick",
                ReflectionHelpers.ClassParameter.from(android.view.MenuItem.class, new RoboMenuItem(R.id.action_settings)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no share dialog", dialog);
        // Robolectric cannot step a view animation on a window's root view (its parent is no View).
        dialog.getWindow().getDecorView().clearAnimation();
        run(300);
        View wx = dialog.findViewById(R.id.share_bottom_wx);
        assertNotNull("the dialog offers no WeChat", wx);
        wx.performClick();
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
        for (long end = System.currentTimeMillis() + 10000; start == null && System.currentTimeMillis() < end; run(200)) {
            icon.performClick();
            run(100);
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                start = "om.dalneno.buzz.RADIO_ACTION_PLAY".equals(i.getAction()) ? i : start;
            }
        }
        assertNotNull("the radio icon started no service", start);
        assertEquals(Arrays.asList("http://media.example/radio/601.mp3", "http://media.example/radio/602.mp3"),
                start.getStringArrayListExtra("url"));
        ExoRadioPlayServicePart service = Robolectric.buildService(ExoRadioPlayServicePart.class, start)
                .create().startCommand(0, 1).get();
        run(500);
        SimpleExoPlayer player = ReflectionHelpers.getField(service, "player");
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertNotNull("its sound is not decoded", player.getAudioFormat());
        ArrayList<String> playing = ReflectionHelpers.getField(service, "playlist");
        assertEquals(start.getStringArrayListExtra("url"), playing);
        // The service told the app; a second tap on the icon pauses the radio.
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        assertEquals(R.id.msg_player_status_playing, app.getNewsController().getPlayer().getStatus());
        icon.performClick();
        run(100);
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("om.dalneno.buzz.RADIO_ACTION_PAUSE", pause.getAction());
        service.onStartCommand(pause, 0, 2);
        run(100);
        assertFalse("the radio still plays", player.getPlayWhenReady());
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        run(500);
        return controller;
    }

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
}
