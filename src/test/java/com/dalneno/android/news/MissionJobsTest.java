package com.dalneno.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mission jobs: after sign-in the mission list is fetched, and a mission reported done is completed on the server. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    @Test
    public void missionListIsFetchedAndAMissionCompleted() throws Exception {
        Store store = StandIn.server().getStore();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Sign in as the start-up does; its result starts the user session, which fetches the missions.
        app.getAuthModule().getAuthManager().runTask(app);
        for (int i = 0; i < 500 && app.getMissionItemCache().getItem(1000017L) == null; i++) {
            PushJobsTest.run(20);
        }
        MissionItem share = app.getMissionItemCache().getItem(1000017L);
        assertNotNull("mission list fetched", share);

        // A shared article reports mission 1000017 done (ShareResultListener).
        app.getNewsController().triggerMissionTask(1000017L);
        ATaskMark mark = app.getNewsTaskPool().missionMark(share);
        for (int i = 0; i < 500 && (mark.getTaskStatus() == ATaskMark.HANDLE_DOING || mark.getTaskStatus() == ATaskMark.HANDLE_WAIT); i++) {
            PushJobsTest.run(20);
        }
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        Store.User user = store.users.get(app.getAuthUser().getUserId());
        assertEquals(Integer.valueOf(1), user.done.get(1000017L));
        assertTrue(user.coins >= 20);
        assertEquals("1 of 5 done: the cached mission keeps its count", 5, share.getMaxCount());
        assertFalse(share.getHaveFinished());
    }
}
