/*
 * Runs a waterfall of interstitial ad slots from one ad response, trying SDK, natively rendered
 * and own-API slots in order until one loads. load stores the caller's listener and timings, then
 * loadNext requests one slot at a time, moving on when a slot fails or the page timer runs out.
 * Each slot gets a TrackingListener that reports impressions and clicks. It also decides whether
 * the slot's ad is shown at once, cached in readyAds while an earlier slot is still in turn, or
 * reported as unused. Per-slot fallback timers from scheduleFallback show a cached ad when the
 * slot in turn takes too long, and destroy stops all timers.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dalneno.ad.log.Logger;
import com.dalneno.ad.bean.AdOwnApiBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.bean.AdResponseSdkBean;
import com.dalneno.ad.bean.AdViewBinding;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.request.ClickTracker;
import com.dalneno.ad.request.ImpressionTracker;
import com.dalneno.ad.utils.BrowserLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdInterstitialFactory {

    private Context context;
    private CustomEventInterstitialListener listener;
    /**
     * Number of slots in the response; scheduleFallback also uses it to bound how far past a
     * timed-out slot it looks.
     */
    private int itemCount = 0;
    /**
     * Index of the next slot loadNext will request; it only grows, so each slot is requested at
     * most once per instance.
     */
    private int nextIndex = 0;
    /**
     * Set once an ad has been handed to the caller, or recorded after destroy; any later load is
     * then reported with fill "3" instead of being shown.
     */
    private boolean shown = false;
    private boolean stopped = false;
    /**
     * Page timer: while nothing has loaded, it requests the next slot after pageTimeout
     * milliseconds, and loadNext replaces it for each new slot.
     */
    private Handler timeoutHandler;
    /**
     * Fallback timers keyed by slot index. An entry marks the slot as still pending, and
     * cancelTimeout removes it; loadNext's final branch and showPendingAds both depend on the
     * entry count.
     */
    private Map<Integer, Handler> timeoutHandlers = new HashMap<>();
    /**
     * Ads that loaded while an earlier slot was still in turn, keyed by slot index, waiting for
     * showReady.
     */
    private Map<Integer, AdViewBinding> readyAds = new HashMap<>();
    /**
     * Tracking lists for native and own-API slots, stored before the load callback so the
     * TrackingListener, which holds no tracks for those slots, can report them.
     */
    private Map<Integer, List<TrackBean>> pendingTracks = new HashMap<>();
    /**
     * SDK adapter objects by slot index; showInterstitial is called on the one whose ad ends up
     * shown.
     */
    private Map<Integer, CustomEventInterstitial> interstitials = new HashMap<>();
    /**
     * Both timeouts are static, so every instance shares them, and each load call overwrites them
     * with the response's seconds times 1000.
     */
    private static int pageTimeout = 3000;
    private static int loadTimeout = 6000;
    private boolean destroyed = false;
    /**
     * Slot whose ad may be shown directly; a higher slot that loads first stays cached until this
     * index reaches it through failures or fallback timers.
     */
    private int fallbackIndex = 0;
    /**
     * How long, in milliseconds, a rendered native view may be cached: 20 s by default, replaced
     * by the response's ct seconds when ct is positive.
     */
    private int cacheTimeout = 1000 * 20;

    /**
     * Handler() binds to the calling thread's Looper, so the factory and its timers must be
     * created on a Looper thread, normally the main thread.
     */
    public AdInterstitialFactory() {
        timeoutHandler = new Handler();
    }

    public void load(final Context context, final Map<String, Object> extras, final AdResponseBean bean,
                     final CustomEventInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        // Timings are read even when the item list is empty. For example, pt 3 and lt 6 give a
        // 3000 ms page timer and a 6000 ms fallback timer per slot.
        if (bean != null) {
            pageTimeout = bean.getPt() * 1000;
            loadTimeout = bean.getLt() * 1000;
        }
        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
            itemCount = bean.getItems().size();
            if (bean.getCt() > 0) {
                cacheTimeout = bean.getCt() * 1000;
            }
            loadNext(context, extras, bean, listener);
        } else {
            // An empty or missing response fails at once, before any timer is started.
            if (listener != null) {
                listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }
        }
    }

    private void loadNext(final Context context, final Map<String, Object> extras, final AdResponseBean bean,
                          final CustomEventInterstitialListener listener) {
        // stopped is set by the first slot that loads, or when every slot has failed, so no slot
        // is requested after that.
        if (stopped) {
            return;
        }
        if (nextIndex < itemCount) {
            // The page timer runs for any non-negative pageTimeout. Each new slot cancels the
            // previous timer, so only the latest slot's timer can advance the waterfall.
            if (pageTimeout >= 0) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("AdInterstitialFactory", "timeout:" + shown);
                        if (!shown && !stopped) {
                            loadNext(context, extras, bean, listener);
                        }
                    }
                }, pageTimeout);
            }
            if (timeoutHandlers == null) {
                timeoutHandlers = new HashMap<>();
            }
            // The index is captured before incrementing, so this slot's listener, fallback timer
            // and cached ad all use the same key.
            Object item = bean.getItems().get(nextIndex);
            final int index = nextIndex;
            nextIndex++;
            // The slot is marked pending before its load starts, so a loader that fails
            // synchronously still finds the entry to remove.
            timeoutHandlers.put(index, scheduleFallback(index, loadTimeout));
            // SDK slots pass their own tracks to the TrackingListener; native and own-API slots
            // pass null and rely on pendingTracks instead.
            if (item instanceof AdResponseSdkBean) {
                AdResponseSdkBean sdkBean = (AdResponseSdkBean) item;
                loadSdkInterstitial(context, sdkBean, new TrackingListener(context, extras, sdkBean.getTracks(), bean, listener, index), index);
            } else if (item instanceof AdResponseNativeBean) {
                loadNativeInterstitial(context, (AdResponseNativeBean) item, new TrackingListener(context, extras, null, bean, listener, index), index);
            } else if (item instanceof AdOwnApiBean) {
                AdOwnApiBean apiBean = (AdOwnApiBean) item;
                loadOwnApi(context, extras, apiBean, new TrackingListener(context, extras, null, bean, listener, index), index);
            } else {
                // An unrecognised item type is dropped from the pending set, and the next slot is
                // requested right away.
                timeoutHandlers.remove(index);
                loadNext(context, extras, bean, listener);
            }
            // With a pageTimeout of 0 or less the waterfall does not wait: this recursion requests
            // every remaining slot in the same call, unless one loads synchronously and sets
            // stopped.
            if (pageTimeout <= 0) {
                loadNext(context, extras, bean, listener);
            }
        } else {
            // Past the last slot, failure is reported once nothing was shown and no slot is still
            // loading.
            if (listener != null && !shown && (timeoutHandlers == null || timeoutHandlers.isEmpty())) {
                stopped = true;
                listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }
        }
    }

    //自营api接口拉取广告
    private void loadOwnApi(final Context context, Map<String, Object> extras, final AdOwnApiBean bean,
                            final CustomEventInterstitialListener listener, final int index) {
        OwnApiInterstitialLoader loader = new OwnApiInterstitialLoader();
        try {
            // The API address reaches the loader through the caller's extras map, which later
            // slots share.
            extras.put("AD_OWN_API_URL", bean.getApiAdUrl());
            loader.loadFromApi(context, new ApiEventInterstitialListener() {
                @Override
                public void onInterstitialLoaded(View interstitialView, String label, List<TrackBean> apiTracks) {
                    // Tracks are stored before the callbacks run, so the TrackingListener can
                    // report them when it handles the load.
                    if (pendingTracks != null) {
                        pendingTracks.put(index, apiTracks);
                    }
                    listener.AdSource(label);
                    listener.onInterstitialLoaded(interstitialView);
                }

                @Override
                public void onInterstitialFailed(DalnenoErrorCode errorCode) {
                    listener.onInterstitialFailed(errorCode);
                }
            }, extras, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSdkInterstitial(Context context, AdResponseSdkBean bean, CustomEventInterstitialListener listener, int index) {
        try {
            // Only creative type 2 is loaded. Any other type is reported as a failure.
            if (bean != null && bean.getCreativeType() == 2) {
                Map<String, String> setting = new HashMap<>();
                setting.put("com_dalneno_ad_unit_id", bean.getAdPid());
                // The response's class name picks the adapter, and any exception thrown while
                // creating or loading it is reported as a failure below.
                CustomEventInterstitial interstitial = CustomEventInterstitialCreator.create(bean.getClassName());
                interstitial.loadInterstitial(context, listener, setting);
                // Stored after loadInterstitial returns, so showReady and the TrackingListener can
                // later call showInterstitial by slot index.
                if (interstitials != null) {
                    interstitials.put(index, interstitial);
                }
            } else if (listener != null) {
                listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }
        }
    }

    private void loadNativeInterstitial(final Context context, AdResponseNativeBean bean, CustomEventInterstitialListener listener, int index) {
        if (bean != null && bean.getAds() != null && bean.getAds().size() > 0) {
            // The first creative-type-2 ad with draw type 1 or 2 is used; other draw types are
            // skipped and the loop goes on.
            for (AdResponseBaseBean item : bean.getAds()) {
                if (item != null && item.getCreativeType() == 2) {
                    // Ads for an app that is already installed are skipped; the check uses the
                    // global context from AdSystemValue, not the context passed in.
                    if (BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, item.getPackageName())) {
                        continue;
                    }
                    switch (item.getDrawType()) {
                        case 1:
                            if (listener != null) {
                                View view = AdViewFactory.createJsonInterstitialView(context, item, cacheTimeout, listener);
                                if (pendingTracks != null) {
                                    // Tracks are stored before onInterstitialLoaded because the
                                    // TrackingListener for native slots carries none of its own.
                                    pendingTracks.put(index, item.getTracks());
                                }
                                listener.onInterstitialLoaded(view);
                                listener.AdSource("Json方式渲染广告");
                            }
                            return;
                        case 2:
                            if (listener != null) {
                                View view = AdViewFactory.createWebInterstitialView(context, item, cacheTimeout, listener);
                                if (pendingTracks != null) {
                                    pendingTracks.put(index, item.getTracks());
                                }
                                listener.onInterstitialLoaded(view);
                                listener.AdSource("使用Web渲染广告");
                            }
                            return;
                        default:
                            break;
                    }
                }
            }
        }
        // Reached when no ad matched, including when the list is null or empty.
        if (listener != null) {
            listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
        }
    }

    // When the load timeout expires, shows a cached ad for this or a later slot,
    // or moves the fallback index to the next slot still loading.
    private Handler scheduleFallback(final int index, int timeout) {
        if (timeout <= 0) {
            return null;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When an ad is already shown, the timer only clears this slot's pending entry.
                if (shown) {
                    cancelTimeout(index);
                } else {
                    if (readyAds == null || readyAds.get(index) == null) {
                        // Scans the slots after this one. Example: slot 0 times out, slot 1 is
                        // still loading and slot 2 is cached; at i = 1 slot 1 is pending, so
                        // fallbackIndex becomes 1 and slot 2 stays cached.
                        for (int i = 1; i < itemCount; i++) {
                            int newIndex = index + i;
                            if (readyAds != null && readyAds.containsKey(newIndex) && readyAds.get(newIndex) != null) {
                                showReady(newIndex);
                                break;
                            } else {
                                // Slots with no pending entry (failed, expired or never requested)
                                // are skipped, as are indices past the last slot.
                                if (timeoutHandlers == null || (!timeoutHandlers.containsKey(newIndex) || timeoutHandlers.get(newIndex) == null)) {
                                    continue;
                                }
                                fallbackIndex = newIndex;
                                break;
                            }
                        }
                    } else {
                        showReady(index);
                    }
                    // The entry is removed in both branches, so this slot no longer counts as
                    // pending.
                    cancelTimeout(index);
                }
            }
        }, timeout);
        return handler;
    }

    private void cancelTimeout(int pos) {
        // Removing the entry matters as much as cancelling, because the entry count decides when
        // loadNext reports failure and when showPendingAds acts.
        if (timeoutHandlers != null && timeoutHandlers.containsKey(pos)) {
            Handler handler = timeoutHandlers.get(pos);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            timeoutHandlers.remove(pos);
        }
    }

    private void showReady(int index) {
        AdViewBinding ready = readyAds.get(index);
        if (ready != null) {
            ImpressionTracker tracker = new ImpressionTracker();
            if (pendingTracks != null && pendingTracks.get(index) != null) {
                // Fill "1" marks the shown ad. Both lists are reported because native and own-API
                // slots keep their tracks in pendingTracks and SDK slots in the binding.
                tracker.reportImpressionWithFill(context, pendingTracks.get(index), "1", "1");
                pendingTracks.remove(index);
            }
            if (ready.getTracks() != null) {
                tracker.reportImpressionWithFill(context, ready.getTracks(), "1", "1");
            }
            if (interstitials != null && interstitials.get(index) != null) {
                interstitials.get(index).showInterstitial();
            }
            listener.onInterstitialLoaded(ready.getAdView());
            listener.AdSource(ready.getLabel());
            readyAds.remove(index);
            // shown is set before reportExpired runs, and reportExpired then reports each other
            // cached ad with fill "3".
            shown = true;
            markFinished();
            reportExpired();
        }
    }

    private void reportExpired() {
        // Reports fill "3" for each ad still cached; the entries themselves stay in readyAds.
        for (Integer index : readyAds.keySet()) {
            AdViewBinding bean = readyAds.get(index);
            ImpressionTracker tracker = new ImpressionTracker();
            if (pendingTracks != null && pendingTracks.get(index) != null) {
                tracker.reportImpressionWithFill(context, pendingTracks.get(index), "3", "1");
            }
            if (bean != null && bean.getTracks() != null) {
                tracker.reportImpressionWithFill(context, bean.getTracks(), "3", "1");
            }
        }
    }

    private void clearTimeouts() {
        if (timeoutHandlers != null && !timeoutHandlers.isEmpty()) {
            for (Integer index : timeoutHandlers.keySet()) {
                Handler handler = timeoutHandlers.get(index);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            timeoutHandlers.clear();
            // The map is set to null, so showPendingAds returns at once; loadNext creates a new
            // map if another slot is requested.
            timeoutHandlers = null;
        }
    }

    /**
     * Wraps the caller's listener for one slot, adding impression and click tracking and deciding
     * whether this slot's ad is shown, cached or reported as unused.
     */
    private class TrackingListener implements CustomEventInterstitialListener {

        private CustomEventInterstitialListener delegate;
        private Map<String, Object> extras;
        private List<TrackBean> tracks;
        private AdResponseBean bean;
        private Context context;
        private int index = 0;

        public TrackingListener(Context context, Map<String, Object> extras, List<TrackBean> tracks,
                                AdResponseBean bean, CustomEventInterstitialListener delegate, int index) {
            this.delegate = delegate;
            this.extras = extras;
            this.tracks = tracks;
            this.bean = bean;
            this.context = context;
            this.index = index;
        }

        @Override
        public void onInterstitialLoaded(View interstitialView) {
            // Any load, even one that is only cached, stops further slot requests.
            if (!stopped) {
                stopped = !stopped;
            }
            ImpressionTracker tracker = new ImpressionTracker();
            // A load that arrives after another ad was shown is reported with fill "3" and not
            // forwarded.
            if (shown) {
                if (tracks != null) {
                    tracker.reportImpressionWithFill(context, tracks, "3", "1");
                } else {
                    if (pendingTracks != null && pendingTracks.get(index) != null) {
                        tracker.reportImpressionWithFill(context, pendingTracks.get(index), "3", "1");
                        pendingTracks.remove(index);
                    }
                }
            } else {
                // Shown directly when fallback timing is off or this slot is in turn. Example:
                // with fallbackIndex 0, slot 0 loading is shown, while slot 2 loading first is
                // cached.
                if (loadTimeout <= 0 || index <= fallbackIndex) {
                    if (!shown) {
                        shown = true;
                        String fill = "1";
                        // After destroy the ad is recorded with fill "3" and never handed to the
                        // caller.
                        if (destroyed) {
                            fill = "3";
                        }
                        if (tracks != null) {
                            tracker.reportImpressionWithFill(context, tracks, fill, "1");
                        } else {
                            if (pendingTracks != null && pendingTracks.get(index) != null) {
                                tracker.reportImpressionWithFill(context, pendingTracks.get(index), fill, "1");
                                pendingTracks.remove(index);
                            }
                        }
                        if (destroyed) {
                            reportExpired();
                            return;
                        } else {
                            if (delegate != null) {
                                markFinished();
                                delegate.onInterstitialLoaded(interstitialView);
                            }
                            // For SDK slots the adapter is told to show its ad after the caller
                            // receives the view.
                            if (interstitials != null && interstitials.get(index) != null) {
                                interstitials.get(index).showInterstitial();
                            }
                            if (readyAds != null && readyAds.get(index) != null) {
                                readyAds.remove(index);
                            }
                            reportExpired();
                        }
                    }
                    // Cancelling the page timer keeps it from requesting another slot.
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    // An earlier slot is still loading: keep this ad until its turn comes.
                    AdViewBinding bean = new AdViewBinding();
                    bean.setAdView(interstitialView);
                    if (tracks != null) {
                        bean.setTracks(tracks);
                    }
                    readyAds.put(index, bean);
                }
            }
        }

        @Override
        public void onInterstitialFailed(DalnenoErrorCode errorCode) {
            // A failed slot stops counting as pending, and SDK slots report fill "2" with their
            // tracks.
            cancelTimeout(index);
            if (tracks != null) {
                ImpressionTracker tracker = new ImpressionTracker();
                tracker.reportImpressionWithFill(context, tracks, "2", "2");
            }
            if (!shown) {
                // When the failed slot was in turn, the turn passes to the next index, so a cached
                // ad there becomes eligible.
                if (index == fallbackIndex) {
                    fallbackIndex++;
                }
                if (!stopped && !destroyed) {
                    loadNext(context, extras, bean, delegate);
                } else {
                    // After loading has stopped, a cached ad is shown once at most one slot is
                    // pending. Example: slot 1 is cached and slot 0 fails; only slot 1's entry is
                    // left, so slot 1 is shown.
                    showPendingAds();
                }
            } else {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            }
            Logger.log("AdInterstitialFactory", "onInterstitialFailed:" + shown);
        }

        @Override
        public void onInterstitialShown() {
            if (delegate != null) {
                delegate.onInterstitialShown();
            }
        }

        @Override
        public void onInterstitialClicked() {
            // Only SDK slots carry tracks here, so this listener does not report clicks on native
            // and own-API ads.
            if (tracks != null) {
                ClickTracker tracker = new ClickTracker();
                tracker.reportClick(context, tracks, "1", "");
            }
            if (delegate != null) {
                delegate.onInterstitialClicked();
            }
        }

        @Override
        public void onLeaveApplication() {
            if (delegate != null) {
                delegate.onLeaveApplication();
            }
        }

        @Override
        public void onInterstitialDismissed() {
            if (delegate != null) {
                delegate.onInterstitialDismissed();
            }
        }

        @Override
        public void AdSource(String label) {
            if (delegate != null) {
                delegate.AdSource(label);
            }
        }
    }

    private void showPendingAds() {
        // Acts only when at most one slot still has a pending entry and something is cached.
        if (timeoutHandlers == null || timeoutHandlers.size() > 1) {
            return;
        }
        if (readyAds == null || readyAds.isEmpty()) {
            return;
        }
        // Shows the first cached slot, in HashMap iteration order, whose fallback timer is still
        // pending, after cancelling that timer.
        for (Integer index : readyAds.keySet()) {
            Handler handler = timeoutHandlers.get(index);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                showReady(index);
                break;
            }
        }
    }

    /**
     * Returns the live map, so callers see later additions.
     */
    public Map<Integer, CustomEventInterstitial> getInterstitials() {
        return interstitials;
    }

    /**
     * Cancels all fallback timers and the page timer. Loads that arrive later are reported with
     * fill "3" instead of being shown.
     */
    public void destroy() {
        clearTimeouts();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        markFinished();
        destroyed = true;
    }

    private void markFinished() {
    }
}
