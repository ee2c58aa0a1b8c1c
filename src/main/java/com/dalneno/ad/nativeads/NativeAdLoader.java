/*
 * Loads one native ad for a response by trying its ad sources in list order. A source starts when
 * the previous one fails or when the stagger timer fires after requestTimeout ms, and each source
 * also gets its own itemTimeout timer. Ads reach the caller's listener only in source order: an ad
 * from a later source is held in pendingAds until every earlier source has failed or timed out,
 * which readyIndex tracks. The item listeners and timer runnables share the flags, timeoutHandlers
 * and failCount. Once an ad is delivered, the other held or late ads are reported through
 * ImpressionTracker.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;
import android.os.Handler;

import com.dalneno.ad.request.ImpressionTracker;
import com.dalneno.ad.bean.AdOwnApiBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.bean.AdResponseSdkBean;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.mobileads.OwnApiAdLoader;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.NativeAdConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native ads from the ad sources of a response one after another,
 * with a timeout per source, and delivers the first usable ad.
 */
public class NativeAdLoader {

    /**
     * Stagger delay in ms before the next source starts. It is static, so all loaders share it,
     * and each loadAd overwrites it from the response's pt seconds (pt 3 gives 3000); zero or
     * below starts every source at once.
     */
    private static int requestTimeout = 3000;

    /**
     * Per-source limit in ms, also static and set from lt seconds; zero or below gives sources no
     * timer of their own.
     */
    private static int itemTimeout = 6000;

    private Context context;

    private CustomEventNativeListener listener;

    // total ad source count
    private int itemCount = 0;

    // current next load ad source position
    private int nextIndex = 0;

    /**
     * Set once an ad has gone to the caller; after that, ads are only reported, not delivered.
     */
    private boolean adLoaded = false;

    /**
     * Set by the first ad to arrive from any source, even one that is held back; it stops loadNext
     * from starting more sources.
     */
    private boolean loadFinished = false;

    /**
     * Maps each started source that has not yet failed or timed out to its timeout Handler, or to
     * null when itemTimeout is zero or below. Failure counting and flushPending test membership,
     * not the value; cancelTimeouts sets the map to null.
     */
    private Map<Integer, Handler> timeoutHandlers = new HashMap<Integer, Handler>();

    /**
     * Ads from sources later than readyIndex, keyed by source index, waiting for earlier sources
     * to fail or time out.
     */
    private Map<Integer, NativeAd> pendingAds = new HashMap<Integer, NativeAd>();

    /**
     * SDK loaders created by reflection, kept so destroy() can tear them down.
     */
    private List<CustomEventNative> loaders = new ArrayList<CustomEventNative>();

    /**
     * Stagger timer whose single pending callback is replaced on each loadNext and cleared once an
     * ad is delivered. It is created at construction, so the loader must be built on a thread with
     * a Looper.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Lowest source index whose ad may be delivered at once; it moves forward as earlier sources
     * fail or time out.
     */
    private int readyIndex = 0;

    private boolean destroyed = false;

    /**
     * Ad lifetime in ms passed to NativeAdConverter: 20 s, unless the response's ct is positive.
     */
    private int adCacheTime = 1000 * 20;

    /**
     * Sources counted as failed, either by their own failure callback or by their timeout.
     */
    private int failCount = 0;

    /**
     * Stores the caller's context and listener, reads the timing values and starts the first
     * source. A null response or one with no items fails at once with UNSPECIFIED. Nothing resets
     * nextIndex, failCount or the flags, so a second call continues from the state the first one
     * left.
     */
    public void loadAd(final Context context, final Map<String, Object> params, final AdResponseBean response, final CustomEventNativeListener listener) {
        this.context = context;
        this.listener = listener;
        if (response != null) {
            requestTimeout = response.getPt() * 1000;
            itemTimeout = response.getLt() * 1000;
        }
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            itemCount = response.getItems().size();
            if (response.getCt() > 0) {
                adCacheTime = response.getCt() * 1000;
            }
            loadNext(context, params, response, listener);
        } else {
            if (listener != null) {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Starts the source at nextIndex unless some source has already returned an ad. It first
     * rearms the stagger timer so that the following source starts after requestTimeout ms even if
     * this one is still loading. It then registers this source's timeout and dispatches on the
     * item type. Native items answer synchronously, so their listener runs before this method
     * returns.
     */
    private void loadNext(final Context context, final Map<String, Object> params, final AdResponseBean response, final CustomEventNativeListener listener) {
        if (loadFinished) {
            return;
        }
        if (nextIndex < itemCount) {
            if (requestTimeout >= 0) {
                if (timeoutHandler != null) {
                    // Drops the previous stagger callback, so only one is ever pending.
                    timeoutHandler.removeCallbacksAndMessages(null);
                }

                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A source that already failed has started the next one itself, and that
                        // call also rearmed this timer.
                        if (!adLoaded && !loadFinished) {
                            loadNext(context, params, response, listener);
                        }
                    }
                }, requestTimeout);
            }

            Object o = response.getItems().get(nextIndex);
            // The index is captured before the increment so that the listener and the timeout
            // refer to this source; the first call starts item 0 and leaves nextIndex at 1.
            final int index = nextIndex;
            nextIndex++;
            // The map is null after cancelTimeouts; recreating it lets this source be tracked.
            if (timeoutHandlers == null) {
                timeoutHandlers = new HashMap<Integer, Handler>();
            }
            timeoutHandlers.put(index, scheduleTimeout(index, itemTimeout));

            // SDK items pass their tracks to AdItemListener so that failures can be reported; the
            // other types pass null and rely on the ad's own tracks.
            if (o instanceof AdResponseNativeBean) {
                AdResponseNativeBean itemBean = (AdResponseNativeBean) o;
                loadNativeItem(this.context, itemBean, new AdItemListener(context, params, response, null, listener, index), index);
            } else if (o instanceof AdResponseSdkBean) {
                AdResponseSdkBean itemBean = (AdResponseSdkBean) o;
                loadSdkItem(context, itemBean, new AdItemListener(context, params, response, itemBean.getTracks(), listener, index));
            } else if (o instanceof AdOwnApiBean) {
                AdOwnApiBean itemBean = (AdOwnApiBean) o;
                loadOwnApiItem(context, params, itemBean, new AdItemListener(context, params, response, null, listener, index));
            } else {
                // Unknown item types are unregistered and skipped without counting as failures.
                timeoutHandlers.remove(index);
                loadNext(context, params, response, listener);
            }

            // With no stagger delay, each call recurses until nextIndex reaches itemCount, or
            // until a native item's synchronous ad sets loadFinished.
            if (requestTimeout <= 0) {
                loadNext(context, params, response, listener);
            }
        } else if (listener != null && itemCount <= 0) {
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    private void loadNativeItem(Context context, AdResponseNativeBean itemBean, final CustomEventNativeListener listener, int index) {
        final NativeAd nativeAd = buildNativeAd(context, itemBean);
        if (nativeAd != null) {
            listener.onNativeAdLoaded(nativeAd);
        } else {
            listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
        }
    }

    /**
     * Only creative type 3 loads. It puts the item's URL into the caller's params map under
     * AD_OWN_API_URL, where it stays for later sources, and OwnApiAdLoader then reports to the
     * item listener. A null item triggers no callback, so only its timeout ends it. Other types
     * and any exception fail with UNSPECIFIED.
     */
    private void loadOwnApiItem(final Context context, Map<String, Object> params, final AdOwnApiBean itemBean, CustomEventNativeListener listener) {
        try {
            if (itemBean != null) {
                if (itemBean.getCreativeType() == 3) {
                    params.put("AD_OWN_API_URL", itemBean.getApiAdUrl());

                    OwnApiAdLoader adLoader = new OwnApiAdLoader();
                    adLoader.loadAd(context, listener, params, null);
                } else if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }
    }

    private void loadSdkItem(final Context context, final AdResponseSdkBean itemBean, final CustomEventNativeListener listener) {
        try {
            if (itemBean != null) {
                // Creative type 3 instantiates the item's named class through
                // CustomEventNativeFactory and passes the item's pid as the unit id. A bad class
                // name or wrong type throws and is reported as UNSPECIFIED.
                if (itemBean.getCreativeType() == 3) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("com_dalneno_ad_unit_id", itemBean.getAdPid());

                    CustomEventNative customEventNative = CustomEventNativeFactory.create(itemBean.getClassName());
                    loaders.add(customEventNative);
                    // The wrapper copies the item's tracks onto a loaded ad before passing it on,
                    // so later fill reports use them.
                    customEventNative.loadNativeAd(context, new CustomEventNativeListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            if (listener != null) {
                                if (nativeAd != null) {
                                    nativeAd.setTracks(itemBean.getTracks());
                                }
                                listener.onNativeAdLoaded(nativeAd);
                            }
                        }

                        @Override
                        public void onNativeAdFailed(NativeErrorCode errorCode) {
                            if (listener != null) {
                                listener.onNativeAdFailed(errorCode);
                            }
                        }
                    }, null, map);
                } else if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Per-source callback that applies the ordering rules: it delivers, holds or reports an ad,
     * and on failure it moves readyIndex forward and starts the next source.
     */
    private class AdItemListener implements CustomEventNativeListener {

        private Context context;

        private Map<String, Object> params;

        private AdResponseBean response;

        private CustomEventNativeListener listener;

        private List<TrackBean> tracks;

        private int itemIndex = 0;

        public AdItemListener(Context context, Map<String, Object> params, AdResponseBean response, List<TrackBean> tracks, CustomEventNativeListener listener, int index) {
            this.context = context;
            this.listener = listener;
            this.tracks = tracks;
            this.response = response;
            this.params = params;
            this.itemIndex = index;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            // Any arriving ad, whether delivered or held, stops further sources from starting.
            if (!loadFinished) {
                loadFinished = !loadFinished;
            }
            ImpressionTracker tracker = new ImpressionTracker();
            // Another ad has already been delivered, so this one only goes to
            // reportImpressionWithFill.
            if (adLoaded) {
                if (tracks != null) {
                    tracker.reportImpressionWithFill(context, tracks, "3", "1");
                } else if (nativeAd != null) {
                    tracker.reportImpressionWithFill(context, nativeAd.getTracks(), "3", "1");
                }
            } else {
                // No earlier source can still win. With readyIndex 0, an ad from source 0 is
                // delivered, while one from source 2 is held.
                if (itemIndex <= readyIndex) {
                    if (!adLoaded) {
                        adLoaded = true;
                        // After destroy the ad is not delivered, but held ads are still reported.
                        if (destroyed) {
                            reportPendingTracks();
                            return;
                        }
                        if (listener != null) {
                            listener.onNativeAdLoaded(nativeAd);
                        }
                        reportPendingTracks();
                    }
                    // Stops the stagger timer. The per-source timers stay and unregister
                    // themselves when they fire, because adLoaded is set.
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    // A later source finished first; its ad waits for its own timeout, an earlier
                    // source's timeout or flushPending.
                    pendingAds.put(itemIndex, nativeAd);
                }
            }
        }

        @Override
        public void onNativeAdFailed(NativeErrorCode errorCode) {
            // Counts across all sources; once it reaches the item count, the listener gets one
            // UNSPECIFIED. A source whose timeout has already counted it (its entry is gone) is
            // not counted again.
            if (timeoutHandlers != null && timeoutHandlers.containsKey(itemIndex)) {
                failCount += 1;
            }
            if (response != null && failCount >= response.getItems().size()) {
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }
            // Unregistering after the count means a second failure callback from this source is
            // not counted again.
            removeHandler(itemIndex);
            // Only SDK items carry tracks here.
            if (tracks != null) {
                ImpressionTracker tracker = new ImpressionTracker();
                tracker.reportImpressionWithFill(context, tracks, "2", "2");
            }
            if (!adLoaded) {
                // Only the blocking source moves readyIndex, and only by one. With readyIndex 0,
                // source 1 failing leaves it at 0; source 0 failing then moves it to 1.
                if (itemIndex == readyIndex) {
                    readyIndex += 1;
                }
                // The next source starts at once instead of waiting for the stagger timer; once
                // loadFinished is set, a held ad may be released instead.
                if (!loadFinished && !destroyed) {
                    loadNext(context, params, response, listener);
                } else {
                    flushPending();
                }
            } else {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * Reports every held ad as filled without removing it from pendingAds; it is called only after
     * an ad was delivered or after destroy, so these ads were not chosen.
     */
    private void reportPendingTracks() {
        for (Integer index : pendingAds.keySet()) {
            NativeAd nativeAd = pendingAds.get(index);
            ImpressionTracker tracker = new ImpressionTracker();
            if (nativeAd != null && nativeAd.getTracks() != null) {
                tracker.reportImpressionWithFill(context, nativeAd.getTracks(), "3", "1");
            }
        }
    }

    /**
     * Cancels each per-source timer and sets the map to null. After that, failures are no longer
     * counted, and removeHandler and flushPending do nothing.
     */
    private void cancelTimeouts() {
        if (timeoutHandlers != null && !timeoutHandlers.isEmpty()) {
            for (Integer index : timeoutHandlers.keySet()) {
                Handler handler = timeoutHandlers.get(index);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            timeoutHandlers.clear();
            timeoutHandlers = null;
        }
    }

    private void flushPending() {
        // Held ads are released only once at most one source is still registered in timeoutHandlers,
        // and only a held ad whose own source is still registered (its value is null without a timeout).
        if (timeoutHandlers != null && timeoutHandlers.size() <= 1) {
            if (pendingAds != null && !pendingAds.isEmpty()) {

                // Example: sources 0 and 1 started, 1 holds an ad, and 0 fails. After 0 is removed
                // only 1 is registered, so its ad is delivered and its timer cancelled. Had source
                // 2 also been registered, nothing would be released until a timeout.
                for (Integer index : pendingAds.keySet()) {
                    Handler handler = timeoutHandlers.get(index);
                    if (timeoutHandlers.containsKey(index)) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        deliverPendingAd(index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * When this fires before any ad is delivered, the source's own held ad wins. Otherwise it
     * scans later indexes for the first held ad to deliver, or for the first source still on a
     * timer, which becomes readyIndex. Either way this source counts as failed. Returns null, with
     * no timer, when itemTimeout is zero or below.
     */
    private Handler scheduleTimeout(final int itemIndex, final int itemTimeout) {
        if (itemTimeout <= 0) {
            return null;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adLoaded) {
                    removeHandler(itemIndex);
                } else {
                    if (pendingAds != null && pendingAds.get(itemIndex) != null) {
                        deliverPendingAd(itemIndex);
                    } else {
                        // With itemCount 3 and source 0 timing out, pointer runs through 1 and
                        // then 2. A held ad at 1 is delivered, or if 1 is still registered with a
                        // timer it becomes readyIndex. Pointers past the last index match nothing.
                        for (int i = 1; i < itemCount; i++) {
                            int pointer = itemIndex + i;
                            if (pendingAds != null && pendingAds.containsKey(pointer) && pendingAds.get(pointer) != null) {
                                deliverPendingAd(pointer);
                                break;
                            }

                            if (timeoutHandlers != null && timeoutHandlers.containsKey(pointer) && timeoutHandlers.get(pointer) != null) {
                                readyIndex = pointer;
                                break;
                            }
                        }
                        // This source gave no ad in time, which counts as its failure.
                        failCount += 1;
                        if (failCount >= itemCount && listener != null) {
                            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                        }
                    }
                    // Unregistering also means a later failure callback from this source is not
                    // counted.
                    removeHandler(itemIndex);
                }
            }
        }, itemTimeout);
        return handler;
    }

    /**
     * Does nothing after cancelTimeouts has set the map to null.
     */
    private void removeHandler(int index) {
        if (timeoutHandlers != null && timeoutHandlers.containsKey(index)) {
            Handler handler = timeoutHandlers.get(index);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            timeoutHandlers.remove(index);
        }
    }

    /**
     * Does nothing if no ad is held at index. The delivering source's timer is left running; it
     * fires later and unregisters itself.
     */
    private void deliverPendingAd(int index) {
        NativeAd pendingAd = pendingAds.get(index);
        if (pendingAd != null) {
            listener.onNativeAdLoaded(pendingAd);
            pendingAds.remove(index);
            adLoaded = true;
            reportPendingTracks();
        }
    }

    /**
     * Picks the first non-null ad of creative type 3 whose package is not installed on the device,
     * checked against AdSystemValue.mContext rather than the passed context. Returns null when
     * none qualifies, which the caller reports as EMPTY_AD_RESPONSE.
     */
    private NativeAd buildNativeAd(Context context, AdResponseNativeBean itemBean) {
        if (itemBean != null && itemBean.getAds() != null && itemBean.getAds().size() > 0) {
            for (AdResponseBaseBean b : itemBean.getAds()) {
                if (b != null) {
                    if (b.getCreativeType() == 3) {
                        if (!BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, b.getPackageName())) {
                            return NativeAdConverter.toNativeAd(b, adCacheTime);
                        }
                    }
                }
            }
        }

        return null;
    }

    private void destroyLoaders(List<CustomEventNative> customEventNatives) {
        if (customEventNatives != null) {
            for (CustomEventNative customEventNative : customEventNatives) {
                customEventNative.destory();
            }
            customEventNatives.clear();
        }
    }

    /**
     * Stops all timers and SDK loaders and sets destroyed last. After that a late ad is not
     * delivered, and a failure no longer starts a new source.
     */
    public void destroy() {
        cancelTimeouts();
        if (loaders != null) {
            destroyLoaders(loaders);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        destroyed = true;
    }
}
