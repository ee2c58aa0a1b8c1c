package com.dalneno.android.contentsdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.base.android.mob.LocalServer;
import com.dalneno.base.android.mob.TestApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A channel list load end to end: ContentTaskFactory -> local and HTTP service -> feed server (a local
 * server standing in as the http proxy) -> NewsListParser -> paging cursor -> item cache -> receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ContentTaskFactoryTest {

    /**
     * This is the request path that a channel list load is expected to hit.
     */
    private static final String PATH = "/api/article/getChannelArticleList/v2";

    private LocalServer server;
    private ContentModule module;
    /**
     * The receiver fills delivered and errors together, so index i in one list matches index i in
     * the other. A successful load records null in errors.
     */
    private final List<ATaskMark> delivered = new ArrayList<ATaskMark>();
    private final List<ActionException> errors = new ArrayList<ActionException>();
    private final TaskResultReceiver receiver = new TaskResultReceiver() {
        @Override
        public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
            delivered.add(mark);
            errors.add(exception);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Running AsyncTask work on the calling thread keeps each load in step with the test,
        // instead of handing it to a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new LocalServer();
        // Once the server acts as the proxy, the service's HTTP requests reach it and get its
        // queued reply.
        server.useAsProxy();
        module = (ContentModule) ((TestApplication) RuntimeEnvironment.getApplication()).getModule("content_module");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a reply of thumbnail entries. page(false, 101, 102) gives ids 101 and 102 with titles
     * n101 and n102 and "atLastPage":false. A null flag leaves atLastPage out of the result
     * entirely.
     */
    private static String page(Boolean atLastPage, long... ids) {
        StringBuilder list = new StringBuilder();
        for (long id : ids) {
            list.append(list.length() == 0 ? "" : ",").append("{\"style\":\"/style/thumbnail/image\",\"action\":\"/action/detail\",")
                    .append("\"data\":{\"id\":").append(id).append(",\"title\":\"n").append(id).append("\"}}");
        }
        return "{\"code\":200,\"result\":{" + (atLastPage == null ? "" : "\"atLastPage\":" + atLastPage + ",")
                + "\"articleList\":[" + list + "]}}";
    }

    private LocalServer.Exchange load(APageTaskMark mark, String reply) {
        // The reply must be queued before the load starts, because the load sends its request
        // during the call.
        server.reply(200, reply);
        // Counting the requests first picks out exactly the one this load caused, even when an
        // earlier load already made requests.
        int before = server.requests.size();
        // Channel 5 here is what the first test reads back as the channelId parameter.
        module.getNewsServiceWrapper().loadNewsListById(receiver, mark, 5L, 0L, 0);
        // Idling the main looper runs the posted work, including the call into the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, server.requests.size());
        return server.requests.get(before);
    }

    private List<Long> cachedNewsIds(APageTaskMark mark) {
        List<Long> ids = new ArrayList<Long>();
        NewsItemCache<BaseNewsItem> cache = module.getNewsItemCache();
        // Items are cached per mark, so each test's fresh mark starts with an empty list.
        for (BaseNewsItem item : cache.getItemList(mark)) {
            ids.add(item.getNewsId());
        }
        return ids;
    }

    @Test
    public void firstPageIsRequestedParsedCachedAndDelivered() throws Exception {
        APageTaskMark mark = new APageTaskMark();
        LocalServer.Exchange request = load(mark, page(false, 101, 102));

        assertEquals(PATH, request.uri.getPath());
        assertEquals("5", request.param("channelId"));
        // A fresh mark asks for page 1 with lastId 0.
        assertEquals("1", request.param("pageNo"));
        assertEquals("0", request.param("lastId"));
        assertTrue(request.headers.containsKey("Common"));

        assertEquals(Arrays.asList(101L, 102L), cachedNewsIds(mark));
        PageInfo cursor = mark.getPageInfo();
        // After a page holding 101 and 102, the cursor points at page 2 and keeps 102, the last id
        // of that page, as lastId.
        assertEquals(2, cursor.getNextPageIndex());
        assertEquals(102, cursor.getLastId());
        assertFalse(cursor.isLastPage());
        assertEquals(1, delivered.size());
        assertSame(mark, delivered.get(0));
        assertNull(errors.get(0));
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
    }

    @Test
    public void nextPageContinuesFromTheCursorAndAbsentFlagMeansLastPage() throws Exception {
        APageTaskMark mark = new APageTaskMark();
        load(mark, page(false, 101, 102));
        // TYPE_NEXT makes the next load continue from the cursor instead of starting over.
        mark.setTaskType(ATaskMark.TYPE_NEXT);
        LocalServer.Exchange request = load(mark, page(null, 103));

        assertEquals("2", request.param("pageNo"));
        assertEquals("102", request.param("lastId"));
        // A next page appends its items after the ones already cached.
        assertEquals(Arrays.asList(101L, 102L, 103L), cachedNewsIds(mark));
        assertEquals(103, mark.getPageInfo().getLastId());
        // The reply left the flag out, and that absence is read as the last page.
        assertTrue(mark.getPageInfo().isLastPage());
    }

    @Test
    public void refreshRequestsTheFirstPageAndPutsItsItemsOnTop() throws Exception {
        APageTaskMark mark = new APageTaskMark();
        load(mark, page(false, 101, 102));
        mark.setTaskType(ATaskMark.TYPE_REFRESH);
        LocalServer.Exchange request = load(mark, page(false, 201));

        assertEquals("1", request.param("pageNo"));
        assertEquals("0", request.param("lastId"));
        // Only the refresh request is checked for an action parameter, and here it is "1".
        assertEquals("1", request.param("action"));
        // Refreshed items go in front, so 201 comes before the earlier 101 and 102.
        assertEquals(Arrays.asList(201L, 101L, 102L), cachedNewsIds(mark));
        // The refresh leaves lastId at 102 instead of moving it to 201, so a later next load would
        // still continue after 102.
        assertEquals(102, mark.getPageInfo().getLastId());
    }

    @Test
    public void failedReplyReachesTheReceiverAndLeavesCacheAndCursor() {
        APageTaskMark mark = new APageTaskMark();
        load(mark, "{\"code\":500,\"msg\":\"busy\"}");

        // The 500 code from the reply body becomes the exception's code.
        assertEquals(500, errors.get(0).getExCode());
        assertEquals(ATaskMark.HANDLE_ERROR, mark.getTaskStatus());
        assertEquals(0, module.getNewsItemCache().getItemCount(mark));
        // The cursor still points at page 1, so the next try asks for the first page again.
        assertEquals(1, mark.getPageInfo().getNextPageIndex());
    }
}
