package com.dalneno.android.contentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.busybox.presenter.FeedbackPresenter;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.onboarding.CountrySwitchController;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.android.news.ui.task.ChannelNewsLoader;
import com.dalneno.android.news.ui.task.FavouriteListLoader;
import com.dalneno.android.news.ui.task.FollowedSourceByAuthTask;
import com.dalneno.android.news.ui.task.NewsSourceByCateTask;
import com.dalneno.android.news.ui.task.SourceCategoryLoader;
import com.dalneno.android.news.ui.task.SystemInformListTask;
import com.dalneno.android.news.ui.task.TagArticleListTask;
import com.dalneno.android.news.ui.task.TopicDetailTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;
import com.dalneno.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The content jobs as the app's screens start them (task factories, list loaders, presenters), against the stand-in:
 * the receiver is told of each result and the module's caches or the server's store hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private StubServer server;
    private Store store;
    private NewsApplication app;
    private ContentModule module;
    private ContentTaskFactory tasks;
    private TaskMarkProvider marks;
    private ATaskMark delivered;
    private ActionException error;
    /**
     * The extra object of the last delivery. Only the unread-count check reads it.
     */
    private Object result;
    private final TaskResultReceiver receiver = new TaskResultReceiver() {
        @Override
        public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
            delivered = mark;
            error = exception;
            result = extra;
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.server();
        store = server.getStore();
        app = (NewsApplication) RuntimeEnvironment.getApplication();
        module = app.getContentModule();
        tasks = module.getNewsServiceWrapper();
        marks = module.getNewsTaskMarkPool();
    }

    @After
    public void tearDown() {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Idles the main looper three times, so that work posted while an earlier round of deliveries
     * runs also gets to run before any check.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the task of mark and checks that the receiver got its success. */
    private <M extends ATaskMark> M done(M mark) {
        idle();
        // The failure message is built only when error is set. It shows the exception's code and
        // text.
        assertNull(error == null ? null : "code " + error.getExCode() + " " + error.getMessage(), error);
        assertSame(mark, delivered);
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        // Returns the mark, so a call can wrap done around the mark inside a cache read.
        return mark;
    }

    /** A screen's list loader, started the way BrowserListController starts it (stage 1: reload from page 1). */
    private void load(BaseBrowserPresenter<?> loader) {
        // A one-element array, so the anonymous callback can write the outcome.
        final String[] outcome = new String[1];
        loader.setCallback(new ProgressLoadCallback() {
            public void onProgress(int progress) {
            }

            public void onLoaded() {
                outcome[0] = "loaded";
            }

            public void onError(Exception e) {
                // Records the error code when the exception is an ActionException, otherwise the
                // exception itself, so a failed load shows why in the assertion.
                outcome[0] = "error " + (e instanceof ActionException ? ((ActionException) e).getExCode() : e);
            }
        });
        loader.setPage(1);
        loader.start();
        idle();
        // Only onLoaded counts. A load that never calls back leaves null and fails here too.
        assertEquals("loaded", outcome[0]);
    }

    private void signIn(String phone) {
        AuthModule auth = app.getAuthModule();
        auth.getServiceWraper().requestVerificationCode(receiver, auth.getTaskMarkPool().createVerificationCodeMark(), phone);
        idle();
        ATaskMark mark = auth.getTaskMarkPool().getSignInForUserMark(1);
        auth.getServiceWraper().signInByVerification(receiver, mark, phone, server.smsCode(phone));
        done(mark);
    }

    private Store.User user() {
        // The server-side record of the signed-in user, keyed by the auth user's id.
        return store.users.get(app.getAuthUser().getUserId());
    }

    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<Long>();
        for (Object item : items) {
            // Sources are identified by getId. Anything else is cast to BaseNewsItem for its news
            // id, so any other element type throws ClassCastException.
            ids.add(item instanceof NewsSource ? ((NewsSource) item).getId() : ((BaseNewsItem) item).getNewsId());
        }
        return ids;
    }

    private <T> T detail(ATaskMark mark, long newsId) {
        // Details are cached under MarkHasher.computeHash of the mark, the news id and the app
        // name, so the lookup must use the same three values. The cast is unchecked, so a wrong
        // expected type fails only at the caller's assignment.
        return (T) module.getNewsDetailCache().getDetail(MarkHasher.computeHash(mark, newsId, app.getAppName()));
    }

    private List<Long> recommended(ATaskMark mark) {
        // Recommendation and list tasks put their items in the news item cache under the task's
        // mark.
        return ids(module.getNewsItemCache().getItemList(mark));
    }

    private JSONObject lastReport(String kind) throws Exception {
        // Walks the reports from the newest back and returns the detail of the first one of this
        // kind, or null if there is none.
        for (int i = store.reports.size() - 1; i >= 0; i--) {
            if (kind.equals(store.reports.get(i).getString("kind"))) {
                return store.reports.get(i).getJSONObject("detail");
            }
        }
        return null;
    }

    @Test
    public void articleAndGalleryDetailsAreCachedWithTheirRecommendations() {
        // An empty parameter map, reused by all four detail and recommendation calls.
        HashMap<String, String> params = new HashMap<String, String>();
        ATaskMark article = marks.obtainFetchArticleNewsDetailsTaskMark(101, app.getAppName());
        tasks.fetchArticleNewsDetails(receiver, article, 101, params);
        ArticleNewsDetail a = detail(done(article), 101);
        assertEquals("Markets rally as rates hold steady", a.getTitle());
        assertEquals(2, a.getOpenType());
        assertTrue(a.getContent().length() > 0);
        assertEquals("Economy", a.getTags().get(0).getName());
        ATaskMark recommend = marks.obtainArticleRecommendDataTaskMark(101, app.getAppName());
        tasks.requestRecommendationData(receiver, recommend, "101", params);
        List<Long> ids = recommended(done(recommend));
        // Six recommendations, none of them the article itself.
        assertEquals(6, ids.size());
        assertFalse(ids.contains(101L));

        ATaskMark gallery = marks.obtainGalleryDetailTaskMark(201, app.getAppName());
        tasks.requestGalleryDetail(receiver, gallery, "201", params);
        GalleryDetail g = detail(done(gallery), 201);
        assertEquals(4, g.getContentList().size());
        // The first gallery image URL carries its size as query parameters.
        assertEquals("http://img.example/g/201-0.jpg?w=640&h=420", g.getContentList().get(0).getImageUrl());
        assertEquals("Red carpet looks of the week", g.getTitle());
        recommend = marks.obtainGalleryRecommendationDataTaskMark(201, app.getAppName());
        tasks.requestGalleryRecommendationData(receiver, recommend, "201", params);
        // Gallery recommendations come in this fixed order.
        assertEquals(Arrays.asList(203L, 202L), recommended(done(recommend)));
    }

    @Test
    public void videoAndGifDetailsAreCached() {
        HashMap<String, String> params = new HashMap<String, String>();
        ATaskMark video = marks.obtainFetchVideoNewsDetailTaskMark(301, app.getAppName());
        tasks.fetchVideoNewsDetail(receiver, video, 301, params);
        VideoNewsDetail v = detail(done(video), 301);
        assertEquals("Cat meets robot vacuum", v.getTitle());
        assertEquals("http://media.example/video/301.mp4", v.getVideoUrl());
        assertEquals(42, v.getDuration());
        assertEquals(9, v.getNewsPraiseInfo().getWidth());
        ATaskMark recommend = marks.obtainVideoRecommendDataTaskMark(301, app.getAppName());
        tasks.requestVideosRecommendationData(receiver, recommend, "301", params);
        List<Long> ids = recommended(done(recommend));
        assertEquals(4, ids.size());
        assertFalse(ids.contains(301L));

        ATaskMark gif = marks.obtainFetchGifNewsDetailTaskMark(401, app.getAppName());
        tasks.fetchGifNewsDetail(receiver, gif, 401, params);
        GifNewsDetail d = detail(done(gif), 401);
        assertEquals("Dog catches the frisbee", d.getTitle());
        assertEquals("http://img.example/gif/401.gif?w=240&h=240", d.getPlayUrl());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() {
        signIn("13900000021");
        // Status 1 adds the favourite. The same call with status 2 below removes it, as the
        // store's favs list shows.
        ATaskMark add = marks.obtainChangeFavouriteStatusByAuthTaskMark(102, 1);
        tasks.changeFavouriteStatusByAuth(receiver, add, 102, 1);
        done(add);
        assertEquals(Arrays.asList(102L), user().favs);

        APageTaskMark list = marks.obtainGetNewsFavouriteListByAuthTaskMark(app.getAppName());
        // The list screen's loader reads the server's favourites into the news item cache under
        // the list mark.
        load(new FavouriteListLoader(app, module.getNewsItemCache(), list));
        assertEquals(Arrays.asList(102L), recommended(list));

        ATaskMark remove = marks.obtainChangeFavouriteStatusByAuthTaskMark(102, 2);
        tasks.changeFavouriteStatusByAuth(receiver, remove, 102, 2);
        done(remove);
        assertTrue(user().favs.isEmpty());
    }

    @Test
    public void sourceIsFollowedListedAndUnfollowed() {
        signIn("13900000022");
        // Source 8 may already be cached from an earlier fetch in this run. If not, the article
        // 103 detail fetch below caches it.
        NewsSource source = module.getNewsSourceCache().getSource(8);
        if (source == null) {
            // As a detail page caches its source for SubscribeView.
            tasks.fetchArticleNewsDetails(receiver, marks.obtainFetchArticleNewsDetailsTaskMark(103, app.getAppName()), 103,
                    new HashMap<String, String>());
            // Only idled, not checked with done, since only the cached source is needed.
            idle();
            source = module.getNewsSourceCache().getSource(8);
        }
        // Status 1 follows the source and status 2 below unfollows it, as the store's follows list
        // shows.
        ATaskMark follow = marks.obtainChangeSourceFollowStatusByAuthTaskMark(source, 1);
        tasks.changeSourceFollowStatus(receiver, follow, source, 1);
        done(follow);
        assertTrue(user().follows.contains(8L));

        ATaskMark list = marks.obtainFetchFollowedSourceByAuthTaskMark(app.getAppName());
        load(new FollowedSourceByAuthTask(app, module.getNewsSourceCache(), list));
        assertEquals(Arrays.asList(8L), ids(module.getNewsSourceCache().getItemList(list)));

        ATaskMark unfollow = marks.obtainChangeSourceFollowStatusByAuthTaskMark(source, 2);
        tasks.changeSourceFollowStatus(receiver, unfollow, source, 2);
        done(unfollow);
        assertFalse(user().follows.contains(8L));
    }

    @Test
    public void sourceCategoriesAndTheSourcesOfOneAreCached() {
        ATaskMark cates = marks.obtainSourceCateListTaskMark();
        // Categories load through their screen loader. The last category is Entertainment, with
        // sources 10 and 12.
        load(new SourceCategoryLoader(app, module.getSourceCategoryCache(), cates));
        List<SourceCategory> categories = module.getSourceCategoryCache().getItemList(cates);
        assertEquals("Entertainment", categories.get(categories.size() - 1).getCateName());
        assertEquals(Arrays.asList(10L, 12L), ids(categories.get(categories.size() - 1).getSourceList()));

        ATaskMark sources = marks.obtainNewsSourceListByCateTaskMark(4);
        // Loading the sources for category 4 directly gives the same ids, 10 and 12.
        load(new NewsSourceByCateTask(app, module.getNewsSourceCache(), 4, sources));
        assertEquals(Arrays.asList(10L, 12L), ids(module.getNewsSourceCache().getItemList(sources)));
    }

    @Test
    public void channelPageListsAndADislikedItemIsReportedAndDropped() throws Exception {
        signIn("13900000023");
        // ChannelNewsListActivity's loader for a channel page (ad place 106).
        APageTaskMark page = marks.obtainFetchChannelNewsListTaskMark(2);
        load(new ChannelNewsLoader(app, module.getNewsItemCache(), page, 106L));
        List<BaseNewsItem> items = module.getNewsItemCache().getItemList(page);
        // containsAll rather than equality, since the page may hold more items than these two.
        assertTrue(ids(items).containsAll(Arrays.asList(101L, 102L)));

        // DislikeReportPopup offers the cloud config's filter words.
        ATaskMark config = marks.obtainFetchCloudConfigTaskMark();
        tasks.fetchCloudConfig(receiver, config);
        done(config);
        BaseNewsItem item = items.get(0);
        // The reason is item 2 of the cloud config's channel bean. Its text is checked first, so a
        // changed config fails here and not in the report checks.
        TagItem reason = module.getCloudConfigCache().getChannelBean().getItemList().get(2);
        assertEquals("Seen it already", reason.getText());
        ATaskMark dislike = marks.obtainDislikeReportTaskMark(item.getNewsId());
        tasks.dislikeReportByAuth(receiver, dislike, reason, item);
        done(dislike);
        // The dislike report sends the news id as resId, and the reason's id and type (both 3
        // here), all as strings.
        JSONObject sent = lastReport("dislike");
        assertEquals(String.valueOf(item.getNewsId()), sent.getString("resId"));
        assertEquals("3", sent.getString("id"));
        assertEquals("3", sent.getString("type"));
        assertTrue(user().dislikes.contains(item.getNewsId()));
    }

    @Test
    public void regionSwitchLoadsTheNewCountrysConfigAndChannelsAndTopicsAreSubmitted() throws Exception {
        ATaskMark countries = marks.obtainGetCountryListTaskMark();
        tasks.getCountryList(receiver, countries);
        done(countries);
        assertEquals(3, module.getCloudConfigCache().getCountries().size());

        // UpdateCountryActivity: the picked country is saved, then the switch controller runs.
        module.getNewsContentSharedPrefManager().saveCurrentCountry(module.getCloudConfigCache().getCountries().get(2));
        final List<Integer> posted = new ArrayList<Integer>();
        // A view that records the message ids the controller dispatches instead of showing
        // anything.
        CommonInfoView view = new CommonInfoView(app) {
            @Override
            public void dispatchMessage(Message msg) {
                posted.add(msg.what);
            }
        };
        // The country at index 2 was saved just above, so after the switch its code, IN, must be
        // the current one.
        CountrySwitchController controller = new CountrySwitchController(app);
        controller.attachView(view);
        controller.switchCountry();
        idle();
        // The controller reports success through its view.
        assertTrue(posted.contains(R.id.msg_switch_country_success));
        assertEquals("IN", module.getNewsContentSharedPrefManager().getCurrentCountry().getCountryCode());
        // The switch also loads the new country's cloud config.
        assertNotNull(module.getCloudConfigCache().getChannelBean());
        // The user channels come from the cache the switch filled. The other channels need their
        // own local request, added below.
        List<NewsChannel> channels = new ArrayList<NewsChannel>(module.getChannelListCache()
                .getItemList(marks.obtainRequestLocalUserChannelListTaskMark()));
        tasks.requestLocalOtherChannelList(receiver, marks.obtainRequestLocalOtherChannelListTaskMark());
        channels.addAll(module.getChannelListCache().getItemList(done(marks.obtainRequestLocalOtherChannelListTaskMark())));
        List<String> names = new ArrayList<String>();
        for (NewsChannel channel : channels) {
            names.add(channel.getName());
        }
        // The list of names is printed on failure.
        assertTrue(names.toString(), names.contains("Cricket"));
        // The new country has three video channels cached.
        assertEquals(3, module.getChannelListCache().getItemList(marks.obtainRequestVideoChannelListTaskMark()).size());

        // FirstPickTopicFragment submits the picked channels.
        ATaskMark pick = marks.obtainSubmitUserLikeChannelTaskMark();
        // Submits channels 1 and 2. The likeColumns report must list exactly their ids as a JSON
        // array, for example [ida,idb] built from those two channels.
        tasks.submitUserLikeChannel(receiver, pick, channels.subList(1, 3));
        done(pick);
        assertEquals("[" + channels.get(1).getChannelId() + "," + channels.get(2).getChannelId() + "]",
                lastReport("likeColumns").getJSONArray("items").toString());
    }

    /** A server list that offers no channel as selected is still saved, every channel among the others. */
    @Test
    public void channelListWithNoSelectedChannelIsSaved() throws Exception {
        List<JSONObject> hot = new ArrayList<JSONObject>();
        // Under the store's lock, every channel with tabType 1 that is marked hot is set to not
        // hot. put returns the same JSONObject, so the list keeps the edited channels themselves
        // for the restore.
        synchronized (store) {
            JSONArray channels = store.data.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                if (channel.optInt("tabType") == 1 && channel.optInt("isHot") == 1) {
                    hot.add(channel.put("isHot", 0));
                }
            }
        }
        // The restore runs in finally, so later tests in this JVM see the original hot flags even
        // if the request fails.
        try {
            ATaskMark refresh = marks.obtainRequestServerChannelListTaskMark();
            tasks.requestChannelList(receiver, refresh, "CN", 1);
            done(refresh);
        } finally {
            synchronized (store) {
                for (JSONObject channel : hot) {
                    channel.put("isHot", 1);
                }
            }
        }
        // With no hot channel in the reply, nothing is selected and all seven channels are saved
        // as unselected.
        assertTrue(module.getChannelManager().loadSelectedChannels().isEmpty());
        assertEquals(7, module.getChannelManager().loadUnselectedChannels().size());
    }

    @Test
    public void tagTopicAndRadioListsAreCached() {
        APageTaskMark tag = marks.obtainFetchTagArticleListTaskMark(1);
        load(new TagArticleListTask(app, module.getNewsItemCache(), tag, new HashMap<String, String>()));
        // The tag list must include articles 101 and 102.
        assertTrue(recommended(tag).containsAll(Arrays.asList(101L, 102L)));

        APageTaskMark topic = marks.obtainFetchTopicDetailTaskMark(501, app.getAppName());
        load(new TopicDetailTask(app, module.getNewsItemCache(), topic, new HashMap<String, String>()));
        // Topic 501 lists three items in this order. Its own summary is cached as a detail under
        // the topic mark's hash.
        assertEquals(Arrays.asList(101L, 102L, 112L), recommended(topic));
        assertEquals("Special: The trade talks", ((BaseNewsItem) detail(topic, 501)).getTitle());

        APageTaskMark radio = marks.obtainFetchRadioListTaskMark();
        tasks.fetchRadioList(receiver, radio);
        assertEquals(Arrays.asList(601L, 602L), recommended(done(radio)));
        // Radio items are cached as VideoNewsSummary, and getVideoUrl gives the radio file's URL.
        assertEquals("http://media.example/radio/601.mp3",
                ((VideoNewsSummary) module.getNewsItemCache().getItemList(radio).get(0)).getVideoUrl());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        final List<String> steps = new ArrayList<String>();
        // Records each callback in order, so the whole sequence is checked at once.
        FeedbackPresenter presenter = new FeedbackPresenter(app, new FeedbackPresenter.FeedbackCallback() {
            public void onInvalid(int errorType) {
                steps.add("invalid " + errorType);
            }

            public void onValidated() {
                steps.add("validated");
            }

            public void onSending() {
                steps.add("sending");
            }

            public void onFailed() {
                steps.add("failed");
            }

            public void onSucceeded() {
                steps.add("succeeded");
            }
        });
        presenter.submit("The video tab freezes after a minute.", "reader@mail.test");
        idle();
        // A valid form goes validated, sending, succeeded, with no invalid or failed step.
        assertEquals(Arrays.asList("validated", "sending", "succeeded"), steps);
        JSONObject sent = lastReport("feedback");
        assertEquals("The video tab freezes after a minute.", sent.getString("cont"));
        assertEquals("reader@mail.test", sent.getString("email"));
    }

    @Test
    public void invitationIncomeAndNoticesOfTheUser() {
        signIn("13900000024");
        ATaskMark invite = app.getNewsTaskPool().submitInvitationCodeMark();
        app.getNewsTaskManager().submitInvitationCode(receiver, invite, store.users.get("u1").token);
        done(invite);
        assertEquals("u1", user().masterUid);
        // The invitation also leaves mission item 1000018 in the mission cache.
        assertNotNull(app.getMissionItemCache().getItem(1000018L));

        ATaskMark income = app.getNewsTaskPool().fetchMyIncomingMark();
        app.getNewsTaskManager().fetchMyIncoming(receiver, income);
        done(income);
        // The invitation's 300 coins show as both today's and total coins, and as the only income
        // row.
        assertEquals(300, app.getUserIncomingState().getItem().getTodayCoins());
        assertEquals(300, app.getUserIncomingState().getItem().getGoldCoins());
        APageTaskMark details = app.getNewsTaskPool().fetchIncomingListMark();
        app.getNewsTaskManager().fetchIncomingList(receiver, details);
        List<IncomingItem> rows = app.getIncomingItemCache().getItemList(done(details));
        assertEquals(1, rows.size());
        assertEquals(300, rows.get(0).getMoney());
        assertEquals("Invitation code bonus", rows.get(0).getName());

        // The locally stored last notice id goes with the count request. The unread count, 3,
        // comes back as the result extra.
        String lastId = app.getNewsStore().getSystemInformsLastId();
        ATaskMark count = app.getNewsTaskPool().fetchSystemInformsUnReadCountMark(lastId);
        app.getNewsTaskManager().fetchSystemInformsUnReadCount(receiver, count, lastId);
        done(count);
        assertEquals(3, result);
        APageTaskMark notices = app.getNewsTaskPool().fetchSystemInformsListMark();
        load(new SystemInformListTask(app, app.getSystemInformsCache(), notices));
        List<SystemInformsItem> list = app.getSystemInformsCache().getItemList(notices);
        // System notices come newest first.
        assertEquals(Arrays.asList("Privacy policy updated", "New: mission centre", "Welcome"),
                Arrays.asList(list.get(0).getTitle(), list.get(1).getTitle(), list.get(2).getTitle()));
    }

    /** A pull on the income list after its second page brings the newest rows, not a third page. */
    @Test
    public void incomeListRefreshedAfterTwoPagesStartsAtTheNewest() throws Exception {
        signIn("13900000026");
        synchronized (store) {
            for (int i = 1; i <= 25; i++) {
                user().income.addFirst(new JSONObject().put("id", store.newId()).put("addTime", System.currentTimeMillis())
                        .put("taskName", "Read an article").put("unitName", "coins").put("rewardValue", 10));
            }
        }
        APageTaskMark details = app.getNewsTaskPool().fetchIncomingListMark();
        // The same mark runs as a first load, then as a next page, then as a refresh. The refresh
        // must start again at the newest row instead of continuing to a third page.
        for (int type : new int[]{ATaskMark.TYPE_DEFAULT, ATaskMark.TYPE_NEXT, ATaskMark.TYPE_REFRESH}) {
            details.setTaskType(type);
            app.getNewsTaskManager().fetchIncomingList(receiver, details);
            done(details);
        }
        assertEquals(user().income.getFirst().getLong("id"), app.getIncomingItemCache().getItemList(details).get(0).getId());
    }

    @Test
    public void likedArticleIsCountedOnTheServer() {
        signIn("13900000025");
        // The like mark comes from the comment module's pool, while the news task manager runs the
        // task.
        ATaskMark like = app.getCommentModule().getTaskMarkPool().obtainPraiseObjectMark(105);
        app.getNewsTaskManager().praiseNews(receiver, like, 105);
        done(like);
        assertTrue(store.likes(105).contains(app.getAuthUser().getUserId()));
    }
}
