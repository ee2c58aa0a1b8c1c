/*
 * Runs the account tasks end to end on Robolectric against the StandIn server. Each test starts a
 * task through the auth module's service wrapper or AuthManager with the shared receiver, drains
 * the main looper in done, and then checks AuthCache, the preference store and, for sign-out, what
 * the server still accepts. setUp makes AsyncTask work run inline, so only the main-looper
 * delivery is left pending when a call returns. The receiver keeps the last mark and exception it
 * got, and done compares them with the mark the test expects. signIn is the precondition for every
 * test that needs a logged-in user, and stored reads back the persisted user JSON.
 */
package com.dalneno.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.TaskMarkFactory;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The account jobs as the app starts them (AuthManager at start, AuthTasks from the login and user screens), against
 * the stand-in server: each reply is parsed into AuthCache and, where it carries the user, into SharedPrefStore.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Used only to read the SMS code for a phone, after requestVerificationCode has run for that
     * phone.
     */
    private StubServer server;
    private AuthModule auth;
    private TaskMarkFactory marks;
    /**
     * Last mark and exception handed to a receiver. done checks them after each task, so every
     * task must be followed by done (or an idle) before the next one starts.
     */
    private ATaskMark delivered;
    private ActionException error;
    /**
     * Not final: signOutEndsTheSessionEverywhere swaps in a receiver that also logs out, and the
     * rest of that test uses the new one.
     */
    private TaskResultReceiver receiver = new TaskResultReceiver() {
        @Override
        public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
            delivered = mark;
            error = exception;
        }
    };

    @Before
    public void setUp() throws Exception {
        // AsyncTask background work now runs inline on the calling thread. A started task has
        // therefore made its server call by the time the start call returns, and only its
        // main-looper delivery waits for done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.server();
        auth = ((NewsApplication) RuntimeEnvironment.getApplication()).getAuthModule();
        marks = auth.getTaskMarkPool();
    }

    @After
    public void tearDown() {
        // Later tests in this JVM expect no proxy, as LocalServer.stop leaves it.
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    /** Lets the task finish and checks that its receiver was told of success under its mark. */
    private void done(ATaskMark mark) {
        // Runs the posted result delivery. Without it the receiver fields would still hold the
        // previous task's values, and the checks below would fail or pass on old data.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error);
        assertSame(mark, delivered);
        // The mark's own status must also reach HANDLE_OVER, so a delivery under the right mark
        // fails if the mark was not closed.
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
    }

    /** The login screen: request an SMS code, then sign in with it. */
    private AuthUser signIn(String phone) {
        VerificationCodeTaskMark codeMark = marks.createVerificationCodeMark();
        auth.getServiceWraper().requestVerificationCode(receiver, codeMark, phone);
        done(codeMark);
        // The sign-in uses mark key 1 and provider type 1. The SMS test reads provider type 1 back
        // from both the user and the store.
        SignInForUserTaskMark mark = marks.getSignInForUserMark(1);
        mark.setProviderType(1);
        auth.getServiceWraper().signInByVerification(receiver, mark, phone, server.smsCode(phone));
        done(mark);
        // Returns the user that the sign-in reply was parsed into in AuthCache.
        return auth.getAuthCache().getUser();
    }

    private JSONObject stored() throws Exception {
        // getUserInfo holds the whole reply as a JSON string. The user fields (sid, name,
        // avatarUrl in the tests below) sit under its result key.
        return new JSONObject(auth.getAuthSharedPrefManager().getUserInfo()).getJSONObject("result");
    }

    @Test
    public void deviceSignInAtStartKeepsAGuestSession() throws Exception {
        // Precondition: nothing is stored yet, so the start-up job has no cached user to restore.
        assertNull(auth.getAuthManager().loadCachedUser());
        // The start-up job. With no cached user it signs the device in as a guest, which the
        // session prefix, name and provider type 0 below show, and it reports under the device
        // auth mark.
        auth.getAuthManager().runTask(receiver);
        done(marks.getDeviceAuthMark());

        AuthUser user = auth.getAuthCache().getUser();
        assertTrue(user.getSessionId().startsWith("sid-d-"));
        assertTrue(user.getName().startsWith("Guest "));
        assertEquals(0, user.getProviderType());
        // The stored sid equals the cached session id, so the guest session is persisted and not
        // only held in memory.
        assertEquals(user.getSessionId(), stored().getString("sid"));
        assertTrue(auth.isLogin());
    }

    @Test
    public void smsSignInKeepsTheSessionAcrossARestartOfTheCache() throws Exception {
        // Each test signs in with its own phone number, so isNewUser can only be true on the first
        // sign-in for that number.
        AuthUser user = signIn("13900000001");
        assertEquals("13900000001", user.getTelephone());
        assertTrue(user.isNewUser());
        assertEquals(1, user.getProviderType());
        // The store keeps the provider type as well; the restore below gives it back as 1.
        assertEquals(1, auth.getAuthSharedPrefManager().getUserType());

        // Clearing only the in-memory cache stands in for a restart. loadCachedUser must rebuild
        // the user from the store and put that same object into AuthCache, as assertSame checks.
        auth.getAuthCache().clear();
        AuthUser restored = auth.getAuthManager().loadCachedUser();
        assertEquals(user.getSessionId(), restored.getSessionId());
        assertEquals(1, restored.getProviderType());
        assertSame(restored, auth.getAuthCache().getUser());
    }

    @Test
    public void fetchedUserUpdatesTheCachedOne() throws Exception {
        AuthUser user = signIn("13800000001");
        // A local edit that the fetch must overwrite. The assertSame below shows the fetch updates
        // the cached object in place rather than replacing it.
        user.setName("stale");
        auth.getServiceWraper().fetchUserInfo(receiver, marks.getFetchUserInfoMark());
        // getFetchUserInfoMark must return the same instance on each call, or assertSame in done
        // would fail.
        done(marks.getFetchUserInfoMark());

        assertSame(user, auth.getAuthCache().getUser());
        assertEquals("Alice", user.getName());
        assertEquals("ALICE1", user.getToken());
        assertEquals(1, user.getProviderType());
    }

    @Test
    public void newNicknameReachesCacheAndStore() throws Exception {
        signIn("13900000002");
        ATaskMark mark = marks.createModifyNickNameMark();
        auth.getServiceWraper().modifyNickName(receiver, mark, "Neo");
        done(mark);

        assertEquals("Neo", auth.getAuthCache().getUser().getName());
        // The new nickname is written to the stored reply too, so it survives a reload from the
        // store.
        assertEquals("Neo", stored().getString("name"));
    }

    @Test
    public void uploadedAvatarFileReachesCacheAndStore() throws Exception {
        signIn("13900000003");
        // modifyUserHeader takes a file path, so a real temporary file with a few bytes of content
        // is written first.
        File file = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        }
        ATaskMark mark = marks.createModifyUserHeaderMark();
        auth.getServiceWraper().modifyUserHeader(receiver, mark, file.getAbsolutePath());
        done(mark);

        String avatar = auth.getAuthCache().getUser().getHeadImg();
        assertTrue(avatar, avatar.matches("http://img\\.example/upload/u\\d+-\\d+\\.png"));
        assertEquals(avatar, stored().getString("avatarUrl"));
    }

    @Test
    public void boundWeChatProfileReachesCacheAndStore() throws Exception {
        signIn("13900000004");
        // The AuthConfig fields carry the profile to bind. The assertions show that the signKey
        // value comes back as the name and the scope value as the avatar, in both the cache and
        // the store.
        AuthConfig config = new AuthConfig();
        config.setAppId("union-4");
        config.setRedirectUri("open-4");
        config.setSignKey("WeChat Four");
        config.setAppKey("m");
        config.setScope("http://img.example/wx/4.png");
        config.setAppSecret("Shenzhen");
        auth.getServiceWraper().bindWx(receiver, marks.getBindWxMark(), config);
        done(marks.getBindWxMark());

        AuthUser user = auth.getAuthCache().getUser();
        assertEquals("WeChat Four", user.getName());
        assertEquals("http://img.example/wx/4.png", user.getHeadImg());
        assertEquals("WeChat Four", stored().getString("name"));
        assertEquals("http://img.example/wx/4.png", stored().getString("avatarUrl"));
    }

    @Test
    public void signOutEndsTheSessionEverywhere() throws Exception {
        AuthUser user = signIn("13900000005");
        // As the user screen: on the sign-out result the auth manager logs out.
        receiver = new TaskResultReceiver() {
            @Override
            public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
                delivered = mark;
                error = exception;
                // Logging out inside the receiver copies the user screen, so logout runs during
                // done's looper idle, before the checks below.
                auth.getAuthManager().logout();
            }
        };
        auth.getServiceWraper().signOut(receiver, marks.getSignOutMark());
        done(marks.getSignOutMark());

        assertFalse(auth.isLogin());
        assertNull(auth.getAuthSharedPrefManager().getUserInfo());
        assertNull(auth.getAuthManager().loadCachedUser());
        // The server no longer knows the old session.
        auth.getAuthCache().setUser(user);
        // The old user was put back into memory only, so this fetch sends the ended session
        // instead of none.
        auth.getServiceWraper().fetchUserInfo(receiver, marks.getFetchUserInfoMark());
        // Plain idle rather than done, because this fetch is expected to fail.
        shadowOf(Looper.getMainLooper()).idle();
        // The fetch fails with exception code 4 instead of succeeding. This shows the server
        // dropped the session as well.
        assertEquals(4, error.getExCode());
    }
}
