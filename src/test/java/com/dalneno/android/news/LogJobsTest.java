/*
 * Drives the app's log manager and checks what reaches the report store of the StandIn server. The
 * first test records 1000 SHOW events and polls the main looper through PushJobsTest.run until the
 * log file holds one line per event. It then starts a flush and waits on two task marks, the limit
 * check and the upload. The second test feeds one exposure through ExposureTracker and starts an
 * upload directly. Both tests count "log" reports before and after, because the store is shared
 * and may already hold earlier uploads.
 */
package com.dalneno.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.log.exposure.ExposureTracker;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;

import java.io.File;
import java.util.Collections;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Log jobs: recorded events are written to the log file and, once it passes its limit, uploaded in one gzip batch. */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {

    @Test
    public void eventsAreBatchedAndUploadedWhenTheLimitIsReached() throws Exception {
        Store store = StandIn.server().getStore();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // There are 1000 events with resource ids 5000 to 5999, each with its own extra element,
        // so the batch can be checked to hold every id exactly once.
        int events = 1000;
        for (int i = 0; i < events; i++) {
            app.getLogManager().record(new LogEvent(ActionCode.SHOW.getCode(), 1, 5000 + i, LogEvent.getLoggerExtraElement(i)));
        }
        File file = new File(app.getLogManager().getLogPath());
        // Waits until every event has been written as its own line. The cap of 500 rounds of at
        // least 20 ms keeps a stuck writer from hanging the test, and the size assertion below
        // then reports it.
        for (int i = 0; i < 500 && lines(file) < events; i++) {
            PushJobsTest.run(20);
        }
        assertTrue("over the 100 KB limit: " + file.length(), file.length() >= 100 * 1024);

        // The count before the flush, so an upload already in the shared store is not taken for
        // this batch.
        int before = logs(store).length;
        app.getLogManager().startFlush(); // as at start-up: checks the limit, then uploads
        // The loop below ends only when both marks are HANDLE_OVER: the limit check and the upload
        // it leads to.
        ATaskMark flush = app.getNewsTaskPool().checkLoggerLimitMark(), upload = app.getNewsTaskPool().submitLoggerMark();
        for (int i = 0; i < 500 && (flush.getTaskStatus() != ATaskMark.HANDLE_OVER || upload.getTaskStatus() != ATaskMark.HANDLE_OVER); i++) {
            PushJobsTest.run(20);
        }
        JSONObject[] uploads = logs(store);
        assertEquals("one batch", before + 1, uploads.length);
        JSONObject batch = uploads[uploads.length - 1].getJSONObject("detail");
        assertEquals(events, batch.getInt("count"));
        // A sorted set: its size catches a lost or doubled event, and its first element shows that
        // the lowest id, 5000, arrived.
        TreeSet<Long> ids = new TreeSet<>();
        for (int i = 0; i < events; i++) {
            ids.add(batch.getJSONArray("items").getJSONObject(i).getLong("resid"));
        }
        assertEquals("each event once", events, ids.size());
        assertEquals(Long.valueOf(5000), ids.first());
        // A missing file and an empty file both count as cleared.
        assertFalse("log file cleared after upload", file.exists() && file.length() > 0);
        boolean gzipped = false;
        // The gzip path is visible only through its log message, which ShadowLog captures.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            gzipped |= item.msg.contains("gzip size");
        }
        assertTrue("large batch sent gzip-compressed", gzipped);
    }

    /**
     * Reads the whole file on each call and returns 0 while the file does not exist yet.
     */
    private static int lines(File file) throws Exception {
        return file.exists() ? java.nio.file.Files.readAllLines(file.toPath()).size() : 0;
    }

    /**
     * Keeps only reports whose kind is "log", in the order the server appended them, so the last
     * element is the newest upload.
     */
    private static JSONObject[] logs(Store store) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < store.reports.size(); i++) { // indexed: the server appends as it runs
            if ("log".equals(store.reports.get(i).getString("kind"))) list.add(store.reports.get(i));
        }
        return list.toArray(new JSONObject[0]);
    }

    @Test
    public void feedExposuresAreUploadedWithTheirStayTimes() throws Exception {
        Store store = StandIn.server().getStore();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ArticleNewsSummary item = new ArticleNewsSummary();
        item.setId(101);
        item.setNewsId(101);
        // A new mark serves as the feed key, both for saving the item in the cache and for the
        // tracker that reads it back.
        ATaskMark feed = new ATaskMark();
        app.getContentModule().getNewsItemCache().saveItems(feed, Collections.<BaseNewsItem>singletonList(item));
        // As a feed list's adapter does: the row is shown, then the page is hidden 1.2 s later.
        ExposureTracker tracker = new ExposureTracker(app, app.getContentModule().getNewsItemCache(), feed, 1);
        tracker.attachItem(item.getNewsId(), item.getId());
        // The stay time asserted below must be at least this 1200 ms sleep and under one minute.
        Thread.sleep(1200);
        tracker.onVisibilityChanged(false);
        File file = new File(app.getLogManager().getLogPath());
        for (int i = 0; i < 500 && lines(file) < 1; i++) {
            PushJobsTest.run(20);
        }
        int before = logs(store).length;
        app.getLogManager().startUpload(); // as the two-minute report alarm does
        // Waits for one more log report than before. That report sits at index before, which is
        // the first one appended after this upload started.
        for (int i = 0; i < 500 && logs(store).length == before; i++) {
            PushJobsTest.run(20);
        }
        JSONObject shown = logs(store)[before].getJSONObject("detail").getJSONArray("items").getJSONObject(0);
        assertEquals(101, shown.getLong("resid"));
        long stay = shown.getJSONObject("data").getLong("staytime");
        assertTrue("stay time " + stay, stay >= 1200 && stay < 60000);
    }
}
