/*
 * Runs the ad SDK under Robolectric against a local HttpServer that the JVM http proxy properties
 * route every plain-http request to. serve logs each request as host, path and query in hits, then
 * answers by host and path: the JSON in answer, a 500, a redirect or a held /slow reply. Each test
 * sets answer, starts a load through the SDK's public classes, pumps the main looper with await or
 * idleFor, and checks the listener results and how often a given URL prefix was hit. startServer
 * must run before every test so the proxy and AdSystemValue are set before any load. stopServer
 * releases held /slow requests and clears the proxy.
 */
package com.dalneno.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.common.DalnenoBrowser;
import com.dalneno.ad.mobileads.CustomEventInterstitialListener;
import com.dalneno.ad.mobileads.DalnenoActivity;
import com.dalneno.ad.mobileads.DalnenoErrorCode;
import com.dalneno.ad.mobileads.DalnenoInterstitial;
import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.stub.StandIn;
import com.dalneno.stub.Store;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The ad SDK against a local ad server (protocols.md §8): the JVM proxy sends the SDK's requests for
 * the *.example hosts to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    /**
     * A JSON fragment shared by every item: one type-1 track whose impression, click and fill URLs
     * are on the tracker host, so tests can count hits on each of them separately.
     */
    private static final String TRACKS = "\"tracks\":[{\"type\":1,"
            + "\"imptrackUrl\":\"http://track.adnetwork.example/imp?id=7\","
            + "\"ctrackUrl\":\"http://track.adnetwork.example/click?id=7\","
            + "\"filtrackUrl\":\"http://track.adnetwork.example/fill?id=7\"}]";

    private HttpServer server;
    /**
     * A cached pool means a /slow request blocked on release does not stop later requests from
     * being served.
     */
    private final ExecutorService serverThreads = Executors.newCachedThreadPool();
    /**
     * Server threads append while the test thread streams the list, so it must be safe to read
     * during writes.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * Held /slow requests wait on this for up to 30 s; stopServer counts it down so they can
     * finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Written by the test thread and read by server threads; null makes the ad host answer 500.
     */
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(serverThreads);
        server.createContext("/", this::serve);
        server.start();
        // With these properties, requests to any host reach serve, which tells them apart by the
        // Host header.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        AdSystemValue.init(RuntimeEnvironment.getApplication(), "test-key");
    }

    @After
    public void stopServer() {
        // Released first, so handlers still waiting on /slow return before the server and its
        // threads stop.
        release.countDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        serverThreads.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        // Strips any port from the Host header, so "api.adnetwork.example:80" becomes
        // "api.adnetwork.example".
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Logged before answering, so even a /slow request that is still held shows up in count.
        hits.add(host + path + (query == null ? "" : "?" + query));
        byte[] body = new byte[0];
        int status = 200;
        // Checked before the host tests, so a request for /slow on the ad host is held rather than
        // given answer.
        if (path.equals("/slow")) {
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            status = 204;
        } else if (host.equals("api.adnetwork.example") && answer == null) {
            status = 500;
        } else if (host.equals("api.adnetwork.example")) {
            body = answer.getBytes("UTF-8");
        } else if (host.equals("click.adnetwork.example")) {
            exchange.getResponseHeaders().add("Location", "http://landing.example/page");
            status = 302;
        }
        // A length of -1 tells HttpExchange there is no body, as for the 204, 302 and 500 replies.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Builds one native item holding a single ad of the given creativeType; the click URL points
     * at the host that serve redirects.
     */
    private static String item(int creativeType, String title) {
        return "{\"adNetType\":1,\"adnetType\":1,\"ads\":[{\"creativeType\":" + creativeType
                + ",\"drawType\":1,\"title\":\"" + title + "\",\"clickUrl\":\"http://click.adnetwork.example/c?id=7\","
                + "\"screenshots\":[{\"src\":\"http://img.adnetwork.example/a.jpg\",\"width\":640,\"height\":360}],"
                + TRACKS + "}]}";
    }

    /**
     * pt and lt are in seconds, so answer(2, 3, ...) means a new item starts every 2 s and a
     * silent item is given up after 3 s; ct is always 30.
     */
    private static String answer(int pt, int lt, String... items) {
        return "{\"code\":0,\"msg\":\"\",\"rid\":\"r1\",\"rt\":0,\"pt\":" + pt + ",\"lt\":" + lt
                + ",\"ct\":30,\"items\":[" + String.join(",", items) + "]}";
    }

    /** Runs the main looper (without moving the clock) until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit of 20 s. idle only runs tasks already due, so delayed timers never
        // fire inside await.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out; server saw " + hits);
    }

    /**
     * Prefixes are matched against host without port, then path, then query, as serve logs them.
     */
    private long count(String prefix) {
        return hits.stream().filter(h -> h.startsWith(prefix)).count();
    }

    private NativeAd loadNative(String pid) throws InterruptedException {
        final AtomicReference<NativeAd> loaded = new AtomicReference<>();
        DalnenoNative dalnenoNative = new DalnenoNative(RuntimeEnvironment.getApplication());
        dalnenoNative.setAdPid(pid);
        dalnenoNative.loadNativeAd(RuntimeEnvironment.getApplication(), new CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                loaded.set(nativeAd);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                // Any failure ends the test at once rather than leaving await to time out.
                fail("load failed: " + errorCode);
            }
        });
        await(() -> loaded.get() != null);
        return loaded.get();
    }

    @Test
    public void nativeAdLoadsFromTheAdServersAnswer() throws Exception {
        answer = answer(1, 3, item(3, "Native ad"));
        NativeAd ad = loadNative("100282");

        assertEquals("Native ad", ad.getTitle());
        assertEquals("http://click.adnetwork.example/c?id=7", ad.getClickUrl());
        assertEquals("http://img.adnetwork.example/a.jpg", ad.getScreenshots().get(0).getSrc());
        assertEquals("http://track.adnetwork.example/imp?id=7", ad.getTracks().get(0).getImptrackUrl());
        // The trailing "&" checks that pid is the first query parameter and that more parameters
        // follow it; exactly one request means the load made no retry.
        assertEquals(1, count("api.adnetwork.example/api/ad/request?pid=100282&"));
    }

    @Test
    public void impressionIsCountedOnceAndTheClickIsTrackedAndResolved() throws Exception {
        answer = answer(1, 3, item(3, "Native ad"));
        NativeAd ad = loadNative("100282");
        final AtomicInteger impressed = new AtomicInteger();
        final AtomicInteger clicked = new AtomicInteger();
        ad.setListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                impressed.incrementAndGet();
            }

            @Override
            public void onAdClicked() {
                clicked.incrementAndGet();
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        // The looper is idled after prepare so that tasks posted by prepare have run before the
        // pre-draw passes.
        ad.prepare(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Dispatched twice so the test can check that a second pass does not report a second
        // impression.
        view.getViewTreeObserver().dispatchOnPreDraw();
        view.getViewTreeObserver().dispatchOnPreDraw();
        view.performClick();

        // The click goes to the click host, which answers 302; the browser intent must carry the
        // redirect target, not the click URL.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(DalnenoBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://landing.example/page", browser.getStringExtra("URL"));
        await(() -> count("track.adnetwork.example/click?id=7&type=1") == 1);
        assertEquals(1, count("track.adnetwork.example/imp?id=7"));
        // Exactly one fill report with fill=1 and status=1 is expected from this one load.
        assertEquals(1, count("track.adnetwork.example/fill?id=7&fill=1&status=1"));
        assertEquals(1, count("click.adnetwork.example/c?id=7"));
        assertEquals(1, impressed.get());
        assertEquals(1, clicked.get());
    }

    @Test
    public void waterfallMovesOnAfterAFailureAndAfterTheLoadTimeout() throws Exception {
        // Frames run only as the clock moves, so that nothing but idleFor moves it past the timers.
        ShadowChoreographer.setPaused(true);
        // item 0 has no ad, item 1 (own api) never answers, item 2 has an ad
        answer = answer(2, 3, "{\"adNetType\":1,\"ads\":[]}",
                "{\"adNetType\":5,\"creativeType\":3,\"adAPIUrl\":\"http://api.adnetwork.example/slow\"}",
                item(3, "Third source"));
        // Set from the main looper during idleFor, then read on the test thread.
        final AtomicReference<List<NativeAd>> loaded = new AtomicReference<>();
        DalnenoNativeAds ads = new DalnenoNativeAds(RuntimeEnvironment.getApplication());
        ads.setAdPid("106");
        ads.loadNativeAds(RuntimeEnvironment.getApplication(), new CustomEventNativeAdsListener() {
            @Override
            public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
                loaded.set(nativeAds);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                fail("waterfall failed: " + errorCode);
            }
        });
        // the failed item 0 hands over to item 1 at once
        await(() -> count("api.adnetwork.example/slow?") == 1);
        // pt: item 2 starts after 2 s and loads, but waits while item 1 is within its lt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(loaded.get());
        // lt: after 3 s item 1 is given up and item 2's ad is delivered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The extra 100 ms crosses 3000 ms, when item 1's limit runs out.
        assertNotNull(loaded.get());
        // Only item 2's single ad arrives; item 0 had none and item 1 never answered.
        assertEquals(1, loaded.get().size());
        assertEquals("Third source", loaded.get().get(0).getTitle());
        ads.destory();
    }

    /** A last source that never answers is given up after its load timeout, and the load is told it failed. */
    @Test
    public void nativeLoadsAreToldWhenTheLastSourceNeverAnswers() throws Exception {
        ShadowChoreographer.setPaused(true);
        // item 0 has no ad, item 1 (own api) never answers
        answer = answer(2, 3, "{\"adNetType\":1,\"ads\":[]}",
                "{\"adNetType\":5,\"creativeType\":3,\"adAPIUrl\":\"http://api.adnetwork.example/slow\"}");
        final AtomicReference<NativeErrorCode> single = new AtomicReference<>();
        final AtomicReference<NativeErrorCode> several = new AtomicReference<>();
        // Both loaders share one answer, so the server is expected to see /slow twice, once per
        // load.
        DalnenoNative dalnenoNative = new DalnenoNative(RuntimeEnvironment.getApplication());
        dalnenoNative.setAdPid("100282");
        dalnenoNative.loadNativeAd(RuntimeEnvironment.getApplication(), new CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                fail("loaded an ad");
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                single.set(errorCode);
            }
        });
        DalnenoNativeAds ads = new DalnenoNativeAds(RuntimeEnvironment.getApplication());
        ads.setAdPid("106");
        ads.loadNativeAds(RuntimeEnvironment.getApplication(), new CustomEventNativeAdsListener() {
            @Override
            public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
                fail("loaded ads");
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                several.set(errorCode);
            }
        });
        await(() -> count("api.adnetwork.example/slow?") == 2);
        // 3100 ms passes both the 2000 ms pacing and the 3000 ms limit; item 0's failure and item
        // 1's timeout then equal the two items, which is when a failure is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotNull("the single ad load was never told", single.get());
        assertNotNull("the ads load was never told", several.get());
    }

    /** The README's interstitial through the stand-in server, whose place 100517 serves interstitials. */
    @Test
    public void interstitialLoadsAndOpensItsActivity() throws Exception {
        // Reports are read under the store's lock in the await below.
        Store store = StandIn.server().getStore();
        final AtomicReference<View> loaded = new AtomicReference<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        DalnenoInterstitial interstitial = new DalnenoInterstitial(activity);
        interstitial.setAdPid("100517");
        interstitial.setInterstitialListener(new CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(View view) {
                loaded.set(view);
            }

            @Override
            public void onInterstitialFailed(DalnenoErrorCode errorCode) {
                fail("interstitial failed: " + errorCode);
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onInterstitialDismissed() {
            }

            @Override
            public void AdSource(String source) {
            }
        });
        interstitial.loadAd();

        await(() -> loaded.get() != null);
        // Checked after the load callback, when the full-screen activity has already been asked to
        // start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DalnenoActivity.class.getName(), started.getComponent().getClassName());
        await(() -> {
            synchronized (store) {
                // Waits for a tracking report naming ad-4 in its detail object.
                return store.reports.stream().anyMatch(r -> "adTrack".equals(r.optString("kind"))
                        && "ad-4".equals(r.optJSONObject("detail").optString("ad")));
            }
        });
        interstitial.destroy();
    }

    @Test
    public void interstitialIsToldWhenTheAdServerRefuses() throws Exception {
        // serve returns 500 for the ad host while answer is null.
        answer = null; // the ad server answers 500
        assertEquals(DalnenoErrorCode.INTERNAL_ERROR, interstitialFailure("999"));
    }

    @Test
    public void interstitialIsToldWhenEverySlotFails() throws Exception {
        // Both items carry an empty ads list, so each fails as soon as it is loaded; once failures
        // equal the two items, the listener is expected to hear UNSPECIFIED.
        answer = answer(1, 3, "{\"adNetType\":1,\"ads\":[]}", "{\"adNetType\":1,\"ads\":[]}");
        assertEquals(DalnenoErrorCode.UNSPECIFIED, interstitialFailure("999"));
    }

    /** Loads an interstitial for place pid as the README does; returns the failure its listener is told. */
    private DalnenoErrorCode interstitialFailure(String pid) throws InterruptedException {
        final AtomicReference<DalnenoErrorCode> failed = new AtomicReference<>();
        // Each call sets up a fresh activity, so no state carries over between these two tests.
        DalnenoInterstitial interstitial = new DalnenoInterstitial(Robolectric.setupActivity(Activity.class));
        interstitial.setAdPid(pid);
        interstitial.setInterstitialListener(new CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(View view) {
                fail("interstitial loaded");
            }

            @Override
            public void onInterstitialFailed(DalnenoErrorCode errorCode) {
                failed.set(errorCode);
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onInterstitialDismissed() {
            }

            @Override
            public void AdSource(String source) {
            }
        });
        interstitial.loadAd();
        // Only the failure callback fills failed; a load would end the test through fail instead.
        await(() -> failed.get() != null);
        return failed.get();
    }
}
