/*
 * Runs the comment tasks end to end against the StandIn server through CommentTaskFactory, the way
 * the article and comment views start them. Shared helpers set up each test: signIn logs a phone
 * in through the auth module, list reloads an article's comment list from page one, post and reply
 * submit through the list and reply marks and return the new cached item, and done drains the main
 * looper and checks the receiver's last mark. Marks come from CommentTaskMarkCache, and repeated
 * obtain calls are expected to return the same mark, since done compares by identity. Results are
 * read from the module's comment, reply, notice and raw caches.
 */
package com.dalneno.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.comment.bean.BaseComment;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.CommentTaskMarkCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The comment jobs as the app's views start them through CommentTaskFactory, against the stand-in server: the
 * receiver is told of each result and the module's caches (comments, replies, counters, notices) hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    private StubServer server;
    private NewsApplication app;
    private CommentModule module;
    private CommentTaskFactory tasks;
    private CommentTaskMarkCache marks;
    private ATaskMark delivered;
    private ActionException error;
    private final TaskResultReceiver receiver = new TaskResultReceiver() {
        @Override
        public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
            delivered = mark;
            error = exception;
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.server();
        app = (NewsApplication) RuntimeEnvironment.getApplication();
        module = app.getCommentModule();
        tasks = module.getServiceWraper();
        marks = module.getTaskMarkPool();
    }

    @After
    public void tearDown() {
        // Later tests in this JVM expect no proxy, as LocalServer.stop leaves it.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    private void done(ATaskMark mark) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error);
        assertSame(mark, delivered);
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
    }

    /**
     * The code request is only idled and not checked, but the sign-in is checked with done. The
     * returned application user is what post and reply pass to the submit tasks.
     */
    private AuthUser signIn(String phone) {
        AuthModule auth = app.getAuthModule();
        auth.getServiceWraper().requestVerificationCode(receiver, auth.getTaskMarkPool().createVerificationCodeMark(), phone);
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-in mark key 1, as in AuthJobsTest.
        SignInForUserTaskMark mark = auth.getTaskMarkPool().getSignInForUserMark(1);
        auth.getServiceWraper().signInByVerification(receiver, mark, phone, server.smsCode(phone));
        done(mark);
        return app.getAuthUser();
    }

    /**
     * Maps comments or replies to their content in list order, so both the texts and their order
     * are checked with one assertEquals.
     */
    private static List<String> texts(List<? extends BaseComment> items) {
        List<String> texts = new ArrayList<String>();
        for (BaseComment item : items) {
            texts.add(item.getContent());
        }
        return texts;
    }

    private APageTaskMark list(long newsId) {
        APageTaskMark mark = marks.obtainCommentListMark(newsId);
        // As the list view's (re)load from the first page.
        module.getCommentCache().clearData(mark);
        // This reset is needed together with the clear above. Marks for one article are shared
        // across calls, so without it the fetch could append to items left by an earlier call, and
        // get(0) in post could pick an older comment.
        mark.reinitTaskMark();
        tasks.fetchCommentList(receiver, mark, newsId);
        done(mark);
        return mark;
    }

    /** The article's comment box: the new comment goes to the head of the article's cached list. */
    private CommentItem post(long newsId, String text) {
        // The list is loaded first because the submit puts the new comment at the head of that
        // mark's cached list, so get(0) below is the new comment.
        APageTaskMark listMark = list(newsId);
        CommentItem item = new CommentItem();
        item.setContent(text);
        item.setObjectId(newsId);
        ATaskMark mark = marks.obtainSubmitCommentMark();
        tasks.submitComment(receiver, mark, listMark, app.getAuthUser(), item);
        done(mark);
        // Returns the cached object rather than item, so later changes made by reply, like or
        // delete show up on what the test holds.
        return module.getCommentCache().getItemList(listMark).get(0);
    }

    /** The comment screen's reply box: the new reply goes to the comment's cached reply list. */
    private ReplyItem reply(CommentItem comment, String text) {
        ReplyItem item = new ReplyItem();
        item.setContent(text);
        item.setObjectId(comment.getObjectId());
        item.setCommentId(comment.getCommentId());
        ATaskMark mark = marks.obtainSubmitReplyMark();
        // The reply is added to the cache under the reply-list mark for this comment id. The same
        // lookup is made again below to read it back.
        tasks.submitReply(receiver, mark, item, marks.obtainReplyListMark(comment.getCommentId()), app.getAuthUser());
        done(mark);
        return module.getReplyCache().getItemList(marks.obtainReplyListMark(comment.getCommentId())).get(0);
    }

    @Test
    public void commentListAndTopListAreCachedWithTheirReplies() {
        APageTaskMark mark = list(101);
        List<CommentItem> comments = module.getCommentCache().getItemList(mark);
        // The seeded comments of article 101 come back in this order.
        assertEquals(Arrays.asList("Which sectors gained most?", "The rally won't last.", "Good news for savers."), texts(comments));
        List<ReplyItem> replies = module.getReplyCache().getItemList(mark);
        // The seed replies come first (other tests in this JVM may have added more on the shared stand-in).
        assertEquals(Arrays.asList("Not for borrowers though.", "Let's see next month."), texts(replies).subList(0, 2));
        // A comment holds its replies by id. The third comment's id list starts with the ids of
        // the first two cached replies, and the reply cache is read under the comment list's mark
        // because the list fetch filled it too.
        assertEquals(Arrays.asList(replies.get(0).getReplyId(), replies.get(1).getReplyId()), comments.get(2).getReplyList().subList(0, 2));

        APageTaskMark top = (APageTaskMark) marks.obtainCommentRegionListMark(101);
        tasks.fetchCommentRegionList(receiver, top, 101);
        done(top);
        // The top list is cached under its own mark and holds two of the same comments, in a
        // different order.
        assertEquals(Arrays.asList("Good news for savers.", "The rally won't last."), texts(module.getCommentCache().getItemList(top)));
    }

    @Test
    public void commentDetailAndReplyListAreCached() {
        // The comment id is taken from the article list, so the detail fetch needs nothing seeded
        // by hand.
        long commentId = module.getCommentCache().getItemList(list(103)).get(0).getCommentId();
        ATaskMark itemMark = marks.obtainCommentItemMark(commentId);
        tasks.fetchCommentItem(receiver, itemMark, 103, commentId);
        done(itemMark);
        // A single comment is cached under CommentJsonParser.hashTaskKey of the mark and id, so
        // the lookup must use the same pair.
        CommentItem comment = module.getCommentCache().getItem(CommentJsonParser.hashTaskKey(itemMark, commentId));
        assertEquals("I'd buy one if the hinge holds up.", comment.getContent());
        assertEquals(1, comment.getReplyCount());

        APageTaskMark replyMark = marks.obtainReplyListMark(commentId);
        // fetchReplyList takes the comment object read from the detail cache above.
        tasks.fetchReplyList(receiver, replyMark, comment);
        done(replyMark);
        List<ReplyItem> replies = module.getReplyCache().getItemList(replyMark);
        assertEquals(Arrays.asList("Reviews say it does."), texts(replies));
        assertEquals("Alice", replies.get(0).getUser().getName());
        // Each reply carries both its author and the user it answers.
        assertEquals("Chen", replies.get(0).getTargetUser().getName());
    }

    @Test
    public void postedCommentAndReplyJoinTheCachedLists() {
        signIn("13900000011");
        CommentItem comment = post(104, "First!");
        assertEquals("First!", comment.getContent());
        assertTrue(comment.getCommentId() > 0);
        assertFalse("no count was fetched, so none is made up", module.getRawCache().hasCounter(104));

        ReplyItem reply = reply(comment, "Second.");
        assertEquals("Second.", reply.getContent());
        assertEquals(comment.getCommentId(), reply.getCommentId());
        // The reply updates the same comment object that post returned: its reply count becomes 1,
        // and its id list holds just the new reply.
        assertEquals(1, comment.getReplyCount());
        assertEquals(Arrays.asList(reply.getReplyId()), comment.getReplyList());
    }

    @Test
    public void likedCommentAndReplyAreMarkedHereAndCountedThere() {
        signIn("13900000012");
        CommentItem comment = post(105, "Like me.");
        ReplyItem reply = reply(comment, "Me too.");
        ATaskMark mark = marks.obtainPraiseCommentMark(comment.getCommentId());
        // Liking sets the liked flag on the local comment; the reply is then liked the same way.
        tasks.praiseComment(receiver, mark, comment);
        done(mark);
        assertTrue(comment.getPraiseInfo().isHasBeanPraised());
        mark = marks.obtainPraiseReplyMark(reply.getReplyId());
        tasks.praiseReply(receiver, mark, reply);
        done(mark);
        assertTrue(reply.getPraiseInfo().isHasBeanPraised());

        // Reloading the list from the server shows that the like was counted there (count 1) and
        // is still marked as this user's.
        CommentItem reloaded = module.getCommentCache().getItemList(list(105)).get(0);
        assertEquals(1, reloaded.getPraiseInfo().getPraiseCount());
        assertTrue(reloaded.getPraiseInfo().isHasBeanPraised());
    }

    @Test
    public void deletedCommentAndReplyLeaveTheCaches() {
        signIn("13900000013");
        CommentItem comment = post(106, "Oops.");
        ReplyItem reply = reply(comment, "Oops again.");
        APageTaskMark replyMark = marks.obtainReplyListMark(comment.getCommentId());
        ATaskMark mark = marks.obtainDeleteReplyMark(reply.getReplyId());
        // The reply list mark is passed so the reply leaves that cached list. A count of 0 shows
        // it was the only reply.
        tasks.deleteReply(receiver, mark, reply, replyMark, app.getAuthUser());
        done(mark);
        assertEquals(0, module.getReplyCache().getItemCount(replyMark));

        // The list mark is taken from the pool without reloading, so the count of 0 is read from
        // the list that post filled.
        APageTaskMark listMark = marks.obtainCommentListMark(106);
        mark = marks.obtainDeleteCommentMark(comment.getCommentId());
        tasks.deleteComment(receiver, mark, comment, listMark, app.getAuthUser());
        done(mark);
        assertEquals(0, module.getCommentCache().getItemCount(listMark));
        assertEquals(0, module.getRawCache().getCounter(106));
        assertEquals(0, module.getCommentCache().getItemCount(list(106)));
    }

    @Test
    public void commentCountIsCachedByArticle() {
        ATaskMark mark = marks.obtainCommentReplyCountMark(103);
        // The count is stored in the raw cache, keyed by article id.
        tasks.fetchCommentReplyCount(receiver, mark, 103);
        done(mark);
        assertEquals(2, module.getRawCache().getCounter(103));
    }

    @Test
    public void replyAndLikeNoticesReachTheOwner() {
        // The owner posts, a second user replies twice and likes the comment, and the owner then
        // signs in again so that the notice fetches below run as the owner.
        signIn("13900000014");
        CommentItem comment = post(107, "Tell me.");
        signIn("13900000015");
        reply(comment, "Told you.");
        reply(comment, "Twice.");
        tasks.praiseComment(receiver, marks.obtainPraiseCommentMark(comment.getCommentId()), comment);
        done(marks.obtainPraiseCommentMark(comment.getCommentId()));
        AuthUser owner = signIn("13900000014");

        ATaskMark numMark = marks.obtainNewNoticeNumMark();
        tasks.fetchNoticeNum(receiver, numMark, owner);
        done(numMark);
        // The fetched notice numbers are stored in the raw cache: total 2 and page count 1 after
        // the two replies and one like above.
        assertEquals(2, module.getRawCache().getTotalCount());
        assertEquals(1, module.getRawCache().getPageCount());

        APageTaskMark replyMark = marks.obtainReplyNoticeListMark(owner);
        tasks.fetchReplyNoticeList(receiver, replyMark, owner);
        done(replyMark);
        List<CommentReplyNoticeItem> replies = module.getReplyNoticeCache().getItemList(replyMark);
        // Reply notices come newest first, and each one carries the owner's comment it answers.
        assertEquals(Arrays.asList("Twice.", "Told you."), Arrays.asList(replies.get(0).getReplyItem().getContent(),
                replies.get(1).getReplyItem().getContent()));
        assertEquals("Tell me.", replies.get(0).getTargetComment().getContent());

        APageTaskMark praiseMark = marks.obtainPraiseNoticeListMark(owner);
        tasks.fetchPraiseNoticeList(receiver, praiseMark, owner);
        done(praiseMark);
        List<PraiseNoticeItem> likes = module.getPraiseNoticeCache().getItemList(praiseMark);
        assertEquals(1, likes.size());
        // The like notice names the second user and points at the owner's comment.
        assertEquals("User 0015", likes.get(0).getPraiseUser().getName());
        assertEquals("Tell me.", likes.get(0).getTargetComment().getContent());
    }

    /** The detail bar's count: kept up by posts while cached; once sign-in clears it, the bar asks the server again. */
    @Test
    public void commentCountClearedAtSignInIsFetchedAgain() {
        signIn("13900000016");
        ATaskMark countMark = marks.obtainCommentReplyCountMark(102);
        tasks.fetchCommentReplyCount(receiver, countMark, 102);
        done(countMark);
        int before = module.getRawCache().getCounter(102);
        CommentItem first = post(102, "One.");
        // A post made while the counter is cached adds one to it locally.
        assertEquals(before + 1, module.getRawCache().getCounter(102));

        app.refreshNoticeCaches(); // as the comment box's sign-in does
        // After the refresh the same user signs in again, and the second post and the delete
        // happen with the counter no longer cached.
        signIn("13900000016");
        post(102, "Two.");
        ATaskMark mark = marks.obtainDeleteCommentMark(first.getCommentId());
        // Deletes the first post. While the counter is absent from the cache, this must not bring
        // it back, as the next check shows.
        tasks.deleteComment(receiver, mark, first, marks.obtainCommentListMark(102), app.getAuthUser());
        done(mark);
        // CommonDetailBottomBar.refreshCommentCount fetches a count that is not cached.
        assertFalse(module.getRawCache().hasCounter(102));
        tasks.fetchCommentReplyCount(receiver, countMark, 102);
        done(countMark);
        // The server count is before + 2 - 1 = before + 1: two posts added and one deleted.
        assertEquals(before + 1, module.getRawCache().getCounter(102));
    }
}
