package com.talmetec.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalneno.base.android.mob.LocalServer;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;
import com.talmetec.client.core.model.EventTotalRecord;
import com.talmetec.client.core.model.LoginRecordBatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Analytics records are stored, sent through HttpSender to the stand-in server and cleared once accepted; refused ones are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportSendTest {

    /**
     * A new LocalServer is created for each test in setUp and stopped in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.useAsProxy();
        // The channel given here is the value that the device and stats payloads are expected to
        // carry as "Channel".
        AnalyticsApp.init(RuntimeEnvironment.getApplication(), "chl", false);
        // the storage is static: start each test from an empty queue
        AnalyticsStorage.clearLogins(Long.MAX_VALUE);
        AnalyticsStorage.clearEvents(Long.MAX_VALUE);
        AnalyticsStorage.clearEventTotals(Long.MAX_VALUE);
        AnalyticsStorage.clearExceptions(Long.MAX_VALUE);
        // After the queues are cleared, this event and the exception below are the only stored
        // records, so the tests expect both at index 0 and an event total Count of 1.
        AnalyticsApp.onEvent("open", 2, "home", null, null);
        AnalyticsApp.onException(new IllegalStateException("boom"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedRecordsAreSentToTheStandInAndThenCleared() throws Exception {
        Store store = StandIn.server().getStore();
        AnalyticsApp.sendReports(false);

        JSONObject device = null, payload = null;
        // The Store is locked while its reports are read; StubServer.smsCode locks the same
        // object.
        synchronized (store) {
            for (JSONObject report : store.reports) {
                // The loop keeps the last report of each kind. If no report of a kind arrives, the
                // variable stays null and the assertions below fail with a NullPointerException
                // rather than an assertion message.
                device = "analytics.example".equals(report.getString("kind")) ? report.getJSONObject("detail") : device;
                payload = "stats.example".equals(report.getString("kind")) ? report.getJSONObject("detail") : payload;
            }
        }
        assertEquals("chl", device.getString("Channel"));
        assertEquals(1, AnalyticsConfig.getRevision()); // the stand-in's send policy was taken
        assertEquals("chl", payload.getString("Channel"));
        assertEquals("open", payload.getJSONArray("Events").getJSONObject(0).getString("EventID"));
        assertEquals(1, payload.getJSONArray("EventTotal").getJSONObject(0).getInt("Count"));
        assertTrue(payload.getJSONArray("Exceptions").getJSONObject(0).getString("Log").contains("boom"));
        assertTrue(AnalyticsStorage.getEvents().records.isEmpty());
        assertTrue(AnalyticsStorage.getExceptions().records.isEmpty());
    }

    @Test
    public void anEventWhoseParamsAreNoJsonObjectIsSentWithTheOthers() throws Exception {
        Store store = StandIn.server().getStore();
        AnalyticsApp.onEvent("bad", 1, "x", "{oops", null);
        AnalyticsApp.sendReports(false);

        JSONObject payload = null;
        synchronized (store) {
            for (JSONObject report : store.reports) {
                payload = "stats.example".equals(report.getString("kind")) ? report.getJSONObject("detail") : payload;
            }
        }
        assertNotNull("no stats report was sent", payload);
        // Index 1 is used because the "open" event seeded in setUp is at index 0. The test expects
        // the event with the malformed "{oops" parameters to be sent along with it, not dropped.
        assertEquals("bad", payload.getJSONArray("Events").getJSONObject(1).getString("EventID"));
        assertTrue(AnalyticsStorage.getEvents().records.isEmpty());
    }

    @Test
    public void anEventCountedWhileAnUploadIsUnderWayIsKeptForTheNext() {
        // The snapshot is taken while "open" has a count of 1; the onEvent call below raises it to
        // 2. Clearing up to the snapshot's stamp should remove only the counted 1, which leaves
        // one record with count 1.
        LoginRecordBatch totals = AnalyticsStorage.getEventTotals(); // the upload reads "open" once
        AnalyticsApp.onEvent("open", 2, "home", null, null);
        AnalyticsStorage.clearEventTotals(totals.stamp); // the upload was accepted

        List<EventTotalRecord> left = AnalyticsStorage.getEventTotals().records;
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).count);
    }

    @Test
    public void rejectedReportKeepsTheRecordsForTheNextSend() throws Exception {
        server.useAsTlsProxy(); // the reports go over https
        // The LocalServer is set to answer 500 with an empty body, so the upload is refused.
        server.reply(500, "");
        AnalyticsApp.sendReports(false);

        // Exactly one request is expected: sendReports(false) does not retry the rejected report
        // within the same call.
        assertEquals(1, server.requests.size());
        // Both counts are 1 because the records seeded in setUp stay stored after the refusal.
        assertEquals(1, AnalyticsStorage.getEvents().records.size());
        assertEquals(1, AnalyticsStorage.getExceptions().records.size());
    }
}
