/*
 * Runs the client update check twice against the StandIn server: first with an installed version
 * code of 100, below the server's 200, and then with 300, above it. check resets the dialog
 * manager and the task mark, starts the task, polls until the mark leaves HANDLE_WAIT and
 * HANDLE_DOING, and asserts that it ended as HANDLE_OVER. The offer is read from
 * getAdList().getInfo(), and dialog type 10001 is asserted as due for the offered update.
 */
package com.dalneno.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Update job: the start-up check offers the newer version the server has (2.0.0, code 200), never an older one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        StandIn.server();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();

        app.getDeviceConfig().setVersionCode(100); // installed 1.x
        check(app);
        assertEquals("2.0.0", app.getAdList().getInfo().getVersionName());
        assertEquals(200, app.getAdList().getInfo().getVersionCode());
        assertTrue("the update dialog is due", app.getDialogManager().matchesType(10001));

        app.getDeviceConfig().setVersionCode(300); // installed 3.x, newer than the server's
        check(app);
        // With 300 installed, the server's 200 is older, so no info is kept.
        assertNull(app.getAdList().getInfo());
    }

    /** The check as NewsApplication.initStartupTasks starts it. */
    private static void check(NewsApplication app) throws InterruptedException {
        // Resets first, so a dialog queued by the earlier check cannot satisfy the later
        // assertion.
        app.getDialogManager().reset();
        ATaskMark mark = app.getNewsTaskPool().getClientUpdateDownloadMark();
        // The mark is reused across calls. Reinitialising it clears the earlier HANDLE_OVER, so
        // the wait loop does not end at once.
        mark.reinitTaskMark();
        app.getNewsTaskManager().createClientUpdateDownloadTask(app, mark);
        for (int i = 0; i < 500 && (mark.getTaskStatus() == ATaskMark.HANDLE_DOING || mark.getTaskStatus() == ATaskMark.HANDLE_WAIT); i++) {
            PushJobsTest.run(20);
        }
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
    }
}
