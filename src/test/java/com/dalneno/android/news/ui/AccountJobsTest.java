/*
 * Robolectric tests that drive account, settings, Me-tab and mission screens by clicks and typed
 * text, then check visible text, the application's started activities, toasts, notifications and
 * the StandIn server's store. Screens open the way the app opens them: an IntentNavigator call
 * starts an activity, started() takes the next intent the application's shadow recorded and checks
 * its target, and open(Intent) builds that class with setup() and runs the looper for 500 ms.
 * Waiting goes through until(), which retries for up to 10 s of wall time, and run(), which moves
 * the main looper's clock along with the wall clock so delayed posts fire. Because started
 * activities are read from a queue, the order of navigator calls and started() reads matters.
 */
package com.dalneno.android.news.ui;

import static com.dalneno.android.news.ui.ScreensTest.home;
import static com.dalneno.android.news.ui.ScreensTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.stickPush.StickPushReceiver;
import com.dalneno.android.news.ui.activity.*;
import com.dalneno.android.news.ui.dialog.TaskRemindDialog;
import com.dalneno.android.news.ui.fragment.MissionFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.stub.StandIn;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.ShareSDK;

/** Account, settings, Me-tab and mission jobs driven as a person does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test so the server is ready for sign-in and content requests.
        StandIn.server();
        // Sets IntentNavigator's private static appContext to the Robolectric application, whose
        // shadow started() reads from.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets ShareSDK's simulated result to an error so the completed bind set in the profile
        // test does not carry into later tests.
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_ERROR, null);
        // Clears the proxy system properties so none set during a test reaches the next one.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    /**
     * One flow on the profile screen: nickname, avatar upload, account binding, then sign-out.
     */
    @Test
    public void profileIsEditedBoundAndSignedOut() throws Exception {
        login();
        FragmentActivity a = (FragmentActivity) open(IntentNavigator::openUserInfo, UserInfoActivity.class);
        click(a, R.id.ly_account_name);
        // The nickname editor is a DialogFragment found by its tag; its dialog holds the text
        // field and OK button.
        Dialog nick = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("modify_nick_name")).getDialog();
        ((TextView) nick.findViewById(R.id.edit_text)).setText("Alice L.");
        nick.findViewById(R.id.action_ok).performClick();
        shows(a, "Alice L.");

        click(a, R.id.ly_account_picture);
        DialogFragment head = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("take_photo");
        // The test writes the cropped picture itself: a 192 by 192 JPEG at the fragment's private
        // cropFile.
        File crop = ReflectionHelpers.getField(head, "cropFile"); // as the system crop screen writes it
        Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(crop));
        // Called directly with request code 3 and RESULT_OK once the file exists, so the fragment
        // goes on to upload it.
        head.onActivityResult(3, Activity.RESULT_OK, null);
        // Waits until the head image no longer points to the "/avatar/" URL; the next line checks
        // that it points to an upload.
        until(() -> !app().getAuthUser().getHeadImg().contains("/avatar/"));
        assertTrue(app().getAuthUser().getHeadImg(), app().getAuthUser().getHeadImg().contains("/upload/"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        // The package is installed and the simulated ShareSDK result set to complete with an
        // openid before the bind click, so the binding can succeed.
        ShareSDK.setSimulatedResult(ShareSDK.RESULT_COMPLETE, new HashMap<>(Collections.singletonMap("openid", "o-alice")));
        shows(a, "Not bound");
        a.findViewById(R.id.ly_bind_weixin).performClick();
        // The trailing newline is the separator text() adds after each TextView, so this matches a
        // view whose text ends in "Bound", which the earlier "Not bound" does not.
        shows(a, "Bound\n");

        a.findViewById(R.id.btn_user_logout).performClick();
        // Sign-out finishes the screen; the signed-in user is then null.
        until(a::isFinishing);
        assertNull(app().getAuthUser());
    }

    /** A gallery picture the media store cannot give a file path for is not passed on to the crop screen. */
    @Test
    public void galleryPictureWithoutAPathIsNotCropped() throws Exception {
        login();
        FragmentActivity a = (FragmentActivity) open(IntentNavigator::openUserInfo, UserInfoActivity.class);
        click(a, R.id.ly_account_picture);
        DialogFragment head = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("take_photo");
        // Without this, getNextStartedActivity would return a screen opened earlier, not the
        // gallery pick.
        shadowOf(a).clearNextStartedActivities(); // the screens opened on the way here
        head.getDialog().findViewById(R.id.take_photo_from_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI comes from a documents provider, not a media-store file, so no file path
        // can be looked up for it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));
        run(300);
        // Null means nothing was started after the pick result, so no crop screen was opened.
        assertNull("a crop screen was started", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void settingsSwitchesStickyNotificationAndCache() throws Exception {
        Activity a = open(() -> IntentNavigator.openSettings(0), SettingActivity.class);
        NewsApplication app = app();
        // Each switch's value is read first, so the check holds whatever the stored start value
        // is.
        boolean push = app.getNewsStore().isPushSwitch();
        click(a, R.id.setting_push_switch);
        assertEquals(!push, app.getNewsStore().isPushSwitch());
        boolean text = app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
        click(a, R.id.setting_text_mode_switch);
        assertEquals(!text, app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern());

        // The sticky switch starts on; it is turned off and back on, which sets the refresh alarm.
        assertTrue(app.getNewsStore().isStickPushSwitch());
        click(a, R.id.setting_stick_push_switch);
        assertFalse(app.getNewsStore().isStickPushSwitch());
        click(a, R.id.setting_stick_push_switch);
        assertTrue(app.getNewsStore().isStickPushSwitch());
        // the alarm the switch set fires the refresh: headlines are pulled and one is shown
        a.sendBroadcast(new Intent(StickPushReceiver.ACTION_STICK_PUSH_AUTO_REFRESH).setClass(a, StickPushReceiver.class));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> nm.getActiveNotifications().length > 0);
        Notification sticky = shadowOf(nm).getNotification(StickPushReceiver.ID_STICK_PUSH);
        // The notification's content intent is re-sent as a broadcast; the click handling then
        // starts an activity with a content URI.
        a.sendBroadcast(shadowOf(sticky.contentIntent).getSavedIntent());
        run(500);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
                .startsWith("content://com.dalneno.android.news/"));

        a.findViewById(R.id.setting_cache_clear).performClick();
        // After clearing, the cache size shows "0B" and a success toast appears.
        shows(a, "0B");
        assertEquals(a.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionIsSwitchedFromSettings() throws Exception {
        home();
        // Region switching is checked to be allowed after the home screen has opened.
        assertTrue(app().getNewsStore().canSwitchCountry());
        Activity settings = open(() -> IntentNavigator.openSettings(0), SettingActivity.class);
        settings.findViewById(R.id.setting_update_country).performClick();
        Activity a = open(started(UpdateCountryActivity.class));
        shows(a, "India");
        // Walks every view and clicks the parent of the TextView reading exactly "India", which is
        // the clickable row.
        for (View v : views(a.getWindow().getDecorView())) {
            if (v instanceof TextView && "India".contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
            }
        }
        run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        until(a::isFinishing);
        assertEquals("IN", app().getContentModule().getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode());
        // Confirming restarts the app at SplashActivity; started() fails if another activity comes
        // next.
        started(SplashActivity.class);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity a = open(IntentNavigator::openFeedback, FeedbackActivity.class);
        ((TextView) a.findViewById(R.id.feedback_content)).setText("The video tab freezes after a while.");
        ((TextView) a.findViewById(R.id.feedback_contact)).setText("alice@mail.net");
        a.findViewById(R.id.submit).performClick();
        until(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_submit_succ), ShadowToast.getTextOfLatestToast());
    }

    /** About joins the running update check, offers 2.0.0 and "Update now" opens the download. */
    @Test
    public void aboutOffersTheUpdate() throws Exception {
        // The mark is reset and the update check run again, so About finds a check already in
        // progress to join.
        app().getNewsTaskPool().getClientUpdateDownloadMark().reinitTaskMark();
        app().getNewsTaskManager().createClientUpdateDownloadTask(app(), app().getNewsTaskPool().getClientUpdateDownloadMark());
        Activity a = open(IntentNavigator::openAbout, AboutActivity.class);
        shows(a, "New version 2.0.0");
        click(a, R.id.about_update);
        // The update dialog is a private field of the activity, read by reflection.
        Dialog dialog = ReflectionHelpers.getField(a, "updateDialog");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_dialog_update).performClick();
        run(300);
        // "Update now" starts an activity whose data is the 2.0.0 download URL.
        assertEquals("http://sjupdate.example/download/com.dalneno.android.news-2.0.0.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The offer goes by the installed version, whatever time the last cloud config was stored at. */
    @Test
    public void aboutOffersTheUpdateAfterACloudConfigWasStored() throws Exception {
        // Sets a fixed stored config time before the check; the offer is still expected.
        app().getAppConfig().setLastUpdateTime(1766000000000L);
        app().getNewsTaskPool().getClientUpdateDownloadMark().reinitTaskMark();
        app().getNewsTaskManager().createClientUpdateDownloadTask(app(), app().getNewsTaskPool().getClientUpdateDownloadMark());
        Activity a = open(IntentNavigator::openAbout, AboutActivity.class);
        shows(a, "New version 2.0.0");
        click(a, R.id.about_update);
        assertTrue(((Dialog) ReflectionHelpers.getField(a, "updateDialog")).isShowing());
    }

    @Test
    public void missionCentreAndTimedTaskReward() throws Exception {
        login();
        // IncomingListActivity only hosts the fragment; commitNow adds it at once so its views
        // exist before the looper runs.
        FragmentActivity host = Robolectric.buildActivity(IncomingListActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MissionFragment()).commitNow();
        run(300);
        // Takes the first WebView in the tree; get() throws if the fragment created none.
        WebView web = (WebView) views(host.getWindow().getDecorView()).stream().filter(WebView.class::isInstance).findFirst().get();
        assertEquals("http://tasks.example/api/taskcenter/index", shadowOf(web).getLastLoadedUrl());

        Activity main = home();
        run(500);
        // The timed-task view must be on screen after the home screen has run for 500 ms.
        assertTrue("no timed task", main.findViewById(R.id.timed_task_view).isShown());
        main.findViewById(R.id.ly_task_time_frame).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof TaskRemindDialog);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Open the treasure box"));
    }

    @Test
    public void recommendedSourcesAreFollowed() throws Exception {
        login();
        // The live follow set of user "u1" in the server store is read before and after, so growth
        // shows a follow reached the server.
        Set<Long> follows = StandIn.server().getStore().users.get("u1").follows;
        int before = follows.size();
        Activity a = open(IntentNavigator::openSubscribe, SubscribeActivity.class);
        shows(a, "Follow selected");
        a.findViewById(R.id.fl_bottom_view).performClick();
        shows(a, "Markets rally as rates hold steady");
        assertTrue("no follow reached the server", follows.size() > before);
    }

    // ------------------------------------------------------------------ helpers (as in ScreensTest)

    private static void click(Activity activity, int id) throws Exception {
        // Each click is followed by 300 ms of looper time so posted work and short delays finish.
        activity.findViewById(id).performClick();
        run(300);
    }

    private static NewsApplication app() {
        return (NewsApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the navigator call, then opens whatever it started, after checking that it is the
     * expected screen.
     */
    private static Activity open(Runnable opener, Class<? extends Activity> screen) throws Exception {
        opener.run();
        return open(started(screen));
    }

    /**
     * Takes the next started intent off the queue and fails if it targets another activity; the
     * intent's text is the failure message.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(intent), screen.getName(), target(intent));
        return intent;
    }

    /**
     * An explicit intent names its class; an implicit one is resolved through the package manager
     * to an activity name.
     */
    private static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Builds the target class with the intent, so the screen sees its extras and data, then
        // lets it load for 500 ms.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(target(intent)), intent)
                .setup().get();
        run(500);
        return activity;
    }

    private static void shows(Activity activity, String text) throws Exception {
        // Waits for the text, then asserts with the whole visible text in the message, so a
        // timeout shows what was on screen.
        until(() -> text(activity.getWindow().getDecorView()).contains(text));
        assertTrue(text + " not in:\n" + text(activity.getWindow().getDecorView()),
                text(activity.getWindow().getDecorView()).contains(text));
    }

    private static List<View> views(View view) {
        // Lists the root first, then each child subtree in order (pre-order), so any view, visible
        // or not, can be found.
        List<View> out = new ArrayList<>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String text(View view) {
        return texts(view, new StringBuilder()).toString();
    }

    /**
     * Only VISIBLE views count, and a hidden ViewGroup skips its whole subtree; each TextView's
     * text is followed by a newline, so a visible "Bound" adds "Bound\n".
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Gives up after 10000 ms of wall time without failing; callers assert afterwards.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            run(100);
        }
    }

    /** Runs the main looper with its clock moving as the wall clock does (delayed posts fire). */
    private static void run(long millis) throws InterruptedException {
        // Each step moves the looper clock 20 ms and sleeps 20 ms, so looper time never gets ahead
        // of wall time; run(300) gives about 300 ms of delayed posts a chance to fire.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
