/*
 * Robolectric tests that sign in the shared NewsApplication against StandIn.server(), wait until
 * the mission cache holds a given mission, then complete it by one route a reader would take and
 * check the server store's done count. The routes are a direct trigger, the notification-settings
 * dialog, an SMS sign-in and the video watch timer; a fifth test checks which parts of
 * MissionGuideLayout are visible once its mission image URL is among the shown ones. Waiting is
 * done by polling with calls to PushJobsTest.run(20), at most 500 rounds each, so a missing result
 * fails an assertion instead of hanging.
 */
package com.dalneno.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.CategoryItem;
import com.dalneno.android.contentsdk.storage.NewsPreferences;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.mission.VideoWatchMission;
import com.dalneno.android.news.ui.activity.LoginActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.dialog.OpenPushNotificationSettingDialog;
import com.dalneno.android.news.ui.view.MissionGuideLayout;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/** Mission jobs: after sign-in the mission list is fetched, and a mission reported done is completed on the server. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    @Test
    public void missionListIsFetchedAndAMissionCompleted() throws Exception {
        // The store is kept from before sign-in and read at the end for the user's done counts and
        // coins.
        Store store = StandIn.server().getStore();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Sign in as the start-up does; its result starts the user session, which fetches the missions.
        app.getAuthModule().getAuthManager().runTask(app);
        // Stops as soon as mission 1000017 is cached; after 500 rounds without it the
        // assertNotNull below fails.
        for (int i = 0; i < 500 && app.getMissionItemCache().getItem(1000017L) == null; i++) {
            PushJobsTest.run(20);
        }
        MissionItem share = app.getMissionItemCache().getItem(1000017L);
        assertNotNull("mission list fetched", share);

        // A shared article reports mission 1000017 done (ShareResultListener).
        app.getNewsController().triggerMissionTask(1000017L);
        // The mark tracks the completion task for this mission; the loop waits while it is still
        // doing or waiting, up to 500 rounds.
        ATaskMark mark = app.getNewsTaskPool().missionMark(share);
        for (int i = 0; i < 500 && (mark.getTaskStatus() == ATaskMark.HANDLE_DOING || mark.getTaskStatus() == ATaskMark.HANDLE_WAIT); i++) {
            PushJobsTest.run(20);
        }
        // HANDLE_OVER is checked separately because the loop also ends when its 500 rounds run
        // out.
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        Store.User user = store.users.get(app.getAuthUser().getUserId());
        // One trigger gives a server count of 1 for mission 1000017.
        assertEquals(Integer.valueOf(1), user.done.get(1000017L));
        assertTrue(user.coins >= 20);
        // One completion of five leaves the cached item's max count at 5 and not finished.
        assertEquals("1 of 5 done: the cached mission keeps its count", 5, share.getMaxCount());
        assertFalse(share.getHaveFinished());
    }

    @Test
    public void turningOnNotificationsCompletesTheirMission() throws Exception {
        NewsApplication app = signedInWithMissions(1000014L);
        // setup() takes the screen through create, start and resume, so the dialog has a live
        // activity window to show in.
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        OpenPushNotificationSettingDialog dialog = new OpenPushNotificationSettingDialog(screen.get());
        dialog.show();
        PushJobsTest.run(100);
        dialog.findViewById(R.id.btn_affirm).performClick(); // "Turn on"
        // The click is expected to open the app's system details page, recorded by the
        // application's shadow.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // The test expects this resume, with notifications on, to report mission 1000014.
        screen.pause().resume(); // back from the system settings, notifications on
        assertEquals(Integer.valueOf(1), awaitDone(app, 1000014L));
    }

    @Test
    public void aNewReadersSignInCompletesTheNewUserMission() throws Exception {
        NewsApplication app = signedInWithMissions(1000018L);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.telephone)).setText("13900000031");
        login.findViewById(R.id.request_verification_code).performClick();
        // The verification code is issued asynchronously, so the loop polls the server until it
        // has one for this number.
        for (int i = 0; i < 500 && StandIn.server().smsCode("13900000031") == null; i++) {
            PushJobsTest.run(20);
        }
        ((TextView) login.findViewById(R.id.verification_code)).setText(StandIn.server().smsCode("13900000031"));
        login.findViewById(R.id.login_by_verification).performClick();
        assertEquals(Integer.valueOf(1), awaitDone(app, 1000018L));
        // The server user now carries the entered number, so the SMS sign-in went to the same
        // signed-in user.
        assertEquals("13900000031", StandIn.server().getStore().users.get(app.getAuthUser().getUserId()).mobile);
    }

    @Test
    public void pausingAndResumingAVideoDoesNotSpeedUpItsWatchMission() throws Exception {
        NewsApplication app = signedInWithMissions(1000006L);
        // The video detail's watch tracker, as VideoDetailPlayerView takes it.
        VideoWatchMission watch = app.getMissionTaskHelper().getSecondaryMissionTask(false);
        // 8 s of a 10000 ms video is 80 percent.
        watch.setDuration(10000); // done once 8 s are watched
        watch.start();
        // idleFor moves the main looper's clock forward and runs every post that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        watch.setPaused(true); // into fullscreen and back
        watch.setPaused(false);
        // Watched time is now 1 + 5 = 6 s; the pause and resume must not add any.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ATaskMark mark = app.getNewsTaskPool().missionMark(app.getMissionItemCache().getItem(1000006L));
        // Still HANDLE_WAIT at 6 s, below the 8 s threshold, so nothing has been reported yet; the
        // message is what a failure prints.
        assertEquals("reported done after 6 s", ATaskMark.HANDLE_WAIT, mark.getTaskStatus());
        // 6 + 2 = 8 s reaches the threshold, so the mission should now be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Integer.valueOf(1), awaitDone(app, 1000006L));
    }

    @Test
    public void aMissionWhoseUrlIsAmongTheShownOnesShowsTheSmallIconNotTheIntroAgain() throws Exception {
        StandIn.server();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // The cloud config's mission (its tasks_guideline), which the stand-in's config has none of.
        CategoryItem mission = new CategoryItem();
        mission.setImageUrl("http://img.example/mission/2.png");
        mission.setTitle("Read five articles today");
        app.getContentModule().getCloudConfigCache().getChannelBean().setCategories(Collections.singletonList(mission));
        NewsPreferences prefs = app.getContentModule().getNewsContentSharedPrefManager();
        // Both URLs are recorded as shown, so this mission's URL is in the shown set alongside
        // another.
        prefs.addShowUserGuideLine("http://img.example/mission/1.png"); // an earlier mission's intro
        prefs.addShowUserGuideLine(mission.getImageUrl()); // this one's, on an earlier video detail
        // As activity_video_detail.xml inflates it; its intro would show tips and background after 1 to 1.3 s.
        View guide = new MissionGuideLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // 2 s is past the 1 to 1.3 s intro delay, so any delayed reveal would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The messages describe the failures: the small icon must be visible while tips and
        // background stay invisible.
        assertEquals("no small icon", View.VISIBLE, guide.findViewById(R.id.mission_small).getVisibility());
        assertEquals("the intro played again", View.INVISIBLE, guide.findViewById(R.id.mission_tips).getVisibility());
        assertEquals("the intro played again", View.INVISIBLE, guide.findViewById(R.id.mission_bg).getVisibility());
    }

    /** Signs the device in as the start-up does, until the mission list holds the mission. */
    private static NewsApplication signedInWithMissions(long mission) throws Exception {
        StandIn.server();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // runTask performs the start-up sign-in, whose session fetches the mission list.
        app.getAuthModule().getAuthManager().runTask(app);
        for (int i = 0; i < 500 && app.getMissionItemCache().getItem(mission) == null; i++) {
            PushJobsTest.run(20);
        }
        // Fails the test if 500 rounds pass without the mission arriving.
        assertNotNull("mission list fetched", app.getMissionItemCache().getItem(mission));
        return app;
    }

    /** How often the signed-in user has done the mission on the server, once it has been done. */
    private static Integer awaitDone(NewsApplication app, long mission) throws Exception {
        // Polls up to 500 rounds; returning null makes the callers' assertEquals fail.
        for (int i = 0; i < 500; i++) {
            // The auth user is null until sign-in finishes, so it is checked before its id is
            // used.
            Store.User user = app.getAuthUser() == null ? null : StandIn.server().getStore().users.get(app.getAuthUser().getUserId());
            if (user != null && user.done.containsKey(mission)) {
                // The count is returned only once the server has a done entry for this mission.
                return user.done.get(mission);
            }
            PushJobsTest.run(20);
        }
        return null;
    }
}
