/*
 * Checks push handling with the app reported as a background process and the desktop tip already
 * shown, so messages go to the notification bar. Messages come in either through
 * BaseOnePushReceiver.transmit or through PullMsgBroadcast pulling from the server. await polls
 * the shadow NotificationManager, and sending a notification's content intent must start the
 * screen listed in ACTIONS and clear the notification. Other tests cover the unread badge being
 * reset on launch and the keep-alive service starting once. The static run helper is also what the
 * other test classes use for all their waits.
 */
package com.dalneno.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dalneno.android.news.push.PullMsgBroadcast;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.MobStateService;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push jobs: a message pushed through OnePush or pulled from the push server is shown and opened by its action. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /** The action table of PushMessageReceiver: action code -> the screen it opens. */
    private static final Object[][] ACTIONS = {
            {1, "ArticleDetailActivity"}, {2, "GalleryDetailActivity"}, {3, "VideoDetailActivity"},
            {4, "TopicNewsListActivity"}, {5, "CommonWebActivity"}, {6, "GifDetailActivity"},
            {7, "GalleryDetailActivity"}, {100, "ChannelNewsListActivity"}, {101, "ChannelNewsListActivity"},
            {200, "SplashActivity"}, {9, "SplashActivity"}}; // 9: any other code

    /**
     * Set anew in setUp before each test, so every test works on its current application.
     */
    private NewsApplication app;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = (NewsApplication) RuntimeEnvironment.getApplication();
        // IntentNavigator holds the application of the first test that ran in this JVM.
        ReflectionHelpers.setStaticField(IntentNavigator.class, "appContext", app);
        // The floating desktop tip was shown today, so messages go to the notification bar.
        app.getNewsStore().setPushMessageDesktopTipsTime(System.currentTimeMillis());
        // The app runs in the background, as when a message usually arrives.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        // The only process listed is marked IMPORTANCE_CACHED, a background importance.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the shadow ActivityManager's process list, so any check of running processes
        // sees only this entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void pushedMessagesAreNotifiedAndOpenedByAction() throws Exception {
        for (Object[] row : ACTIONS) {
            // A notification id is 7000 plus the action code; for example, action 100 gives 7100.
            // Rows 2 and 7 share a screen but still get distinct ids, 7002 and 7007.
            int id = 7000 + (Integer) row[0];
            // All 11 messages are sent before any is read, so their notifications must exist side
            // by side.
            BaseOnePushReceiver.transmit(app, BaseOnePushReceiver.ACTION_RECEIVE_MESSAGE, new OnePushMsg(1, "{\"id\":" + id
                    + ",\"action\":" + row[0] + ",\"newsId\":101,\"title\":\"Title " + id + "\",\"url\":\"http://www.newsapp.example/\"}"));
        }
        for (Object[] row : ACTIONS) {
            int id = 7000 + (Integer) row[0];
            // await fails the test if the notification is not shown within about 5 s.
            Notification n = await(id);
            assertEquals("Title " + id, n.tickerText.toString());
            // Sends the PendingIntent, then idles so the started activity is recorded.
            n.contentIntent.send();
            run(100);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull("action " + row[0] + " opens a screen", opened);
            // Compares simple class names from screen(), so the catch-all code 9 must open
            // SplashActivity.
            assertEquals("action " + row[0], row[1], screen(opened));
            // The notification must be cancelled once its intent has been sent.
            assertNull("tapped notification cleared", notifications().getNotification(id));
        }
        // Each opened message is counted on the push server (stat/, stattype 5).
        for (int i = 0; i < 250 && stats("5") < ACTIONS.length; i++) {
            run(20);
        }
        // Exactly one open stat per row, so a message counted twice also fails here.
        assertEquals(ACTIONS.length, stats("5"));
    }

    @Test
    public void pulledMessagesAreNotified() throws Exception {
        // The receiver pulls the server's messages, and the pulled ids 9001 and 9002 are awaited
        // as notification ids.
        new PullMsgBroadcast().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("Markets rally as rates hold steady", await(9001).tickerText.toString());
        assertEquals("Late goal seals the derby", await(9002).tickerText.toString());
    }

    /**
     * Counts reports of kind "stat" whose detail has the given stattype. optString keeps a detail
     * without stattype from throwing.
     */
    private static int stats(String type) throws Exception {
        Store store = StandIn.server().getStore();
        int count = 0;
        for (int i = 0; i < store.reports.size(); i++) { // indexed: the server appends as it runs
            JSONObject report = store.reports.get(i);
            count += "stat".equals(report.getString("kind")) && type.equals(report.getJSONObject("detail").optString("stattype")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Gives the activity's simple class name: the explicit component if the intent has one,
     * otherwise the activity the package manager resolves. If neither exists, the intent's text is
     * returned so the mismatch shows in the assertion.
     */
    private String screen(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // The greedy regex removes everything up to the last dot, so ".ui.activity.SplashActivity"
        // becomes "SplashActivity".
        return component == null ? intent.toString() : component.getShortClassName().replaceAll(".*\\.", "");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Polls up to 250 rounds of at least 20 ms, then asserts, so callers never receive null.
     */
    private Notification await(int id) throws InterruptedException {
        for (int i = 0; i < 250 && notifications().getNotification(id) == null; i++) {
            run(20);
        }
        assertNotNull("notification " + id, notifications().getNotification(id));
        return notifications().getNotification(id);
    }

    /**
     * Idles the main looper repeatedly for at least millis of wall time, sleeping 10 ms between
     * rounds so other threads can post their results. The do-while runs at least one round, even
     * for 0.
     */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void openingTheAppClearsTheBadge() throws Exception {
        BaseOnePushReceiver.transmit(app, BaseOnePushReceiver.ACTION_RECEIVE_MESSAGE, new OnePushMsg(1,
                "{\"id\":7300,\"action\":1,\"newsId\":101,\"title\":\"Badge\"}"));
        await(7300);
        // One push leaves exactly one unread message.
        assertEquals(1, app.getNewsStore().getUnreadPushMessageCount());
        // Setting up the splash screen must reset the count to 0 before setup returns.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(0, app.getNewsStore().getUnreadPushMessageCount());
    }

    @Test
    public void mainScreenStartsTheKeepAliveServiceOnceWithOnePullReceiver() throws Exception {
        app.getNewsStore().setFirstStart(false); // a later launch goes straight to the main screen
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen's pager being found means the tabs are up.
        for (int i = 0; i < 250 && host.findViewById(R.id.home_view_pager) == null; i++) {
            run(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the check runs 3 s after the tabs
        // keeperStart drains the queue of started services, so a later call sees only services
        // started after this one.
        Intent start = keeperStart();
        assertNotNull("keep-alive service started", start);
        // Creates the service from the recorded intent and starts it with start id 1.
        ServiceController<MobStateService> service = Robolectric.buildService(MobStateService.class, start).create().startCommand(0, 1);
        // The service is listed as running, so the next registration check finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MobStateService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Sends the registration message again, as a later check would.
        app.sendEmptyMessage(R.id.msg_news_register_keep_live_service);
        run(100);
        assertNull("not started again while it runs", keeperStart());
        service.startCommand(0, 2); // a start from the job scheduler
        // Both starts together must leave exactly one PullMsgBroadcast registered for
        // power-connected broadcasts.
        int pullReceivers = 0;
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED))) {
            pullReceivers += receiver instanceof PullMsgBroadcast ? 1 : 0;
        }
        assertEquals(1, pullReceivers);
    }

    /**
     * Drains the shadow application's queue of started services and returns the last one with the
     * keeper start action, or null. Because the queue is drained, each call sees only new starts.
     */
    private Intent keeperStart() {
        Intent found = null;
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            found = "com.dalneno.buzz.KEEPER_ACTION_START_SERVICE".equals(intent.getAction()) ? intent : found;
        }
        return found;
    }
}
