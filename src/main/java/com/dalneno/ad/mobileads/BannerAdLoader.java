/*
 * Runs a waterfall over the items of one banner response, starting items in list order, either all
 * at once or one every refresh interval, and hands the first suitable load to the caller's
 * listener. Each started item gets a TrackingBannerListener tagged with its list index. These
 * callbacks share the loader's state (adShown, stopped, fallbackIndex, pendingAds,
 * trackingByIndex, timeoutHandlers) to decide whether a loaded view is shown, parked behind a
 * higher-priority item that is still loading, or only counted as a late fill. Per-item timeout
 * handlers release parked ads when an earlier item stalls. One failure is reported once every item
 * has started and none is left waiting or parked without a view being shown. loadAds starts the
 * flow and destroy stops it.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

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
import com.dalneno.ad.utils.DensityUtils;
import com.dalneno.ad.utils.BrowserLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdLoader {
   /**
    * Wraps the caller's listener for one item. tracks is non-null only for SDK items; native and
    * own-API items keep their tracking list in trackingByIndex under the same index.
    */
   private class TrackingBannerListener implements CustomEventBannerListener {
      private CustomEventBannerListener delegate;
      private AdResponseBean response;
      private Map<String, Object> params;
      private Context context;
      private List<TrackBean> tracks;
      /**
       * List position of this item, compared with fallbackIndex to decide whether its view is
       * shown or parked.
       */
      private int index = 0;
      /**
       * Last label received through AdSource, passed on with the view when the view is shown or
       * parked.
       */
      private String adSource = "";

      public TrackingBannerListener(final Context context, final Map<String, Object> params, final List<TrackBean> tracks, final AdResponseBean response, final CustomEventBannerListener delegate, final int index) {
         this.delegate = delegate;
         this.response = response;
         this.params = params;
         this.context = context;
         this.tracks = tracks;
         this.index = index;
      }

      @Override
      public void onBannerExpanded() {
         if (this.delegate != null) {
            this.delegate.onBannerExpanded();
         }
      }

      @Override
      public void onBannerCollapsed() {
         if (this.delegate != null) {
            this.delegate.onBannerCollapsed();
         }
      }

      @Override
      public void onBannerClicked() {
         // Only SDK items report the click here, because tracks is null for the other item kinds.
         if (this.tracks != null) {
            ClickTracker cs = new ClickTracker();
            cs.reportClick(this.context, this.tracks, "1", "");
         }
         if (this.delegate != null) {
            this.delegate.onBannerClicked();
         }
      }

      @Override
      public void onLeaveApplication() {
         if (this.delegate != null) {
            this.delegate.onLeaveApplication();
         }
      }

      @Override
      public void AdSource(String source) {
         this.adSource = source;
         // Before a view is shown, the label is only stored. Once a view is up, it is forwarded
         // only for an item at or below fallbackIndex.
         if (BannerAdLoader.this.adShown && index <= BannerAdLoader.this.fallbackIndex && BannerAdLoader.this.listener != null) {
            BannerAdLoader.this.listener.AdSource(adSource);
         }
         // Relabels the parked ad keyed by nextItemIndex with this source, if one is parked there.
         if (BannerAdLoader.this.pendingAds != null && BannerAdLoader.this.pendingAds.get(BannerAdLoader.this.nextItemIndex) != null) {
            AdViewBinding ad_view = BannerAdLoader.this.pendingAds.get(BannerAdLoader.this.nextItemIndex);
            if (ad_view != null) {
               ad_view.setLabel(source);
            }
         }

      }

      @Override
      public void onBannerLoaded(View adView) {
         // Any load sets stopped, so neither loadNextItem nor the refresh timer starts further
         // items. Items already started keep running.
         if (!BannerAdLoader.this.stopped) {
            BannerAdLoader.this.stopped = !BannerAdLoader.this.stopped;
         }
         ImpressionTracker ss = new ImpressionTracker();

         // A view is already shown, so this load is only reported as a fill with the late-fill
         // codes. Its trackingByIndex entry is consumed so it is not reported again.
         if (BannerAdLoader.this.adShown) {
            if (this.tracks != null) {
               ss.reportImpressionWithFill(this.context, this.tracks, "3", "1");
            } else if (BannerAdLoader.this.trackingByIndex != null && BannerAdLoader.this.trackingByIndex.get(this.index) != null) {
               ss.reportImpressionWithFill(this.context, BannerAdLoader.this.trackingByIndex.get(this.index), "3", "1");
               BannerAdLoader.this.trackingByIndex.remove(this.index);
            }
         } else if (loadTimeout > 0 && this.index > BannerAdLoader.this.fallbackIndex) {
            // a higher-priority item is still loading: keep this ad until it fails or times out
            AdViewBinding ad_view = new AdViewBinding();
            ad_view.setAdView(adView);
            ad_view.setLabel(adSource);
            if (this.tracks != null) {
               ad_view.setTracks(this.tracks);
            }
            // Example: items 0 and 1 start 3 s apart with a 6 s timeout. If item 1 loads first it
            // waits here, and showPending shows it when item 0 fails (through flushPending) or
            // when item 0's timeout fires.
            BannerAdLoader.this.pendingAds.put(this.index, ad_view);
         } else {
            // This load wins because either fallbackIndex has reached this item or timeouts are
            // disabled, in which case any index may show directly.
            if (!BannerAdLoader.this.adShown) {
               BannerAdLoader.this.adShown = true;
               // After destroy the view is not delivered. Its fill is reported, and the other
               // parked ads are reported before returning.
               if (BannerAdLoader.this.destroyed) {
                  if (this.tracks != null) {
                     ss.reportImpressionWithFill(this.context, this.tracks, "3", "1");
                  } else if (BannerAdLoader.this.trackingByIndex != null && BannerAdLoader.this.trackingByIndex.get(this.index) != null) {
                     ss.reportImpressionWithFill(this.context, BannerAdLoader.this.trackingByIndex.get(this.index), "3", "1");
                     BannerAdLoader.this.trackingByIndex.remove(this.index);
                  }
               } else if (this.tracks != null) {
                  // SDK items report their impression once the view is laid out and visible. For
                  // native and own-API items the stored tracks are only dropped here.
                  BannerAdLoader.this.trackImpressionOnLayout(adView, this.tracks);
               } else if (BannerAdLoader.this.trackingByIndex != null && BannerAdLoader.this.trackingByIndex.get(this.index) != null) {
                  BannerAdLoader.this.trackingByIndex.remove(this.index);
               }
               if (BannerAdLoader.this.destroyed) {
                  reportPendingTracks();
                  return;
               }
               if (this.delegate != null) {
                  this.delegate.onBannerLoaded(adView);
                  this.delegate.AdSource(adSource);
               }

               // Drops this item's own parked entry so reportPendingTracks counts only the other
               // items' parked views as late fills.
               if (BannerAdLoader.this.pendingAds != null && BannerAdLoader.this.pendingAds.get(this.index) != null) {
                  BannerAdLoader.this.pendingAds.remove(this.index);
               }

               reportPendingTracks();
            }
            // The refresh timer is cancelled so no further item starts. This item's timeout is
            // left to fire; its runnable sees adShown and cancels itself.
            if (BannerAdLoader.this.timer != null) {
               BannerAdLoader.this.timer.removeCallbacksAndMessages(null);
            }
         }

      }

      @Override
      public void onBannerFailed(DalnenoErrorCode errorCode) {
         // This item's timeout is cancelled first so reportFailureIfDone no longer waits on it.
         cancelTimeout(this.index);
         if (this.tracks != null) {
            ImpressionTracker ss = new ImpressionTracker();
            // SDK items report a no-fill with the failure codes.
            ss.reportImpressionWithFill(this.context, tracks, "2", "2");
         }
         if (!BannerAdLoader.this.adShown) {
            // Moving fallbackIndex to the next index lets that item show directly once it loads. A
            // failure of a later item leaves fallbackIndex unchanged.
            if (this.index == BannerAdLoader.this.fallbackIndex) {
               BannerAdLoader.this.fallbackIndex++;
            }
            // Starts the next item at once instead of waiting for the refresh timer. If loading
            // has stopped, parked ads may be shown instead through flushPending.
            if (!BannerAdLoader.this.stopped && !BannerAdLoader.this.destroyed) {
               loadNextItem(this.context, this.params, this.response, this.delegate);
            } else {
               flushPending();
            }
         } else if (BannerAdLoader.this.timer != null) {
            BannerAdLoader.this.timer.removeCallbacksAndMessages(null);
         }
      }
   }
   /**
    * Set once a view has been delivered to the caller; every later load is then only counted.
    */
   private boolean adShown = false;
   private Context context;
   /**
    * Lowest index still allowed to show directly; while timeouts are enabled, loads from higher
    * indexes are parked. It is raised when the item at this index fails and by timeouts.
    */
   private int fallbackIndex = 0;
   private CustomEventBannerListener listener;
   
   private int itemCount = 0;
   /**
    * Item timeout in milliseconds. It is static, so loadAds on any instance changes it for all
    * instances. A response with lt=6 gives 6000, and zero or less disables timeouts.
    */
   private static int loadTimeout = 6000;
   private List<CustomEventBanner> banners;
   /**
    * Loaded views waiting behind a higher-priority item, keyed by item index.
    */
   private Map<Integer, AdViewBinding> pendingAds;
   private int nextItemIndex = 0;
   /**
    * Gap between item starts, also static. Zero or less starts every item in one pass, because
    * loadNextItem then recurses straight away.
    */
   private static int refreshInterval = 3000;
   /**
    * stopped ends item starting and is set by any load or by the final failure. destroyed is set
    * only by destroy.
    */
   private boolean stopped = false;
   private boolean destroyed = false;
   /**
    * Refresh timer that starts the next item. It is replaced on every start, so only one start is
    * queued.
    */
   private Handler timer;
   private int renderTimeout = 20000;
   /**
    * Per-item timeout handlers keyed by index. An entry, even a null one when timeouts are
    * disabled, is removed when the item fails or its timeout fires. clearTimeouts sets the map to
    * null.
    */
   private Map<Integer, Handler> timeoutHandlers = new HashMap();
   private Rect visibleRect;
   /**
    * Tracking lists for native and own-API items, stored before their load callback runs so
    * TrackingBannerListener can find them by index.
    */
   private Map<Integer, List<TrackBean>> trackingByIndex;

   public BannerAdLoader() {
      this.banners = new ArrayList<>();
      this.pendingAds = new HashMap<>();
      this.trackingByIndex = new HashMap<>();
      this.timer = new Handler();
   }

   public void loadAds(final Context context, final Map<String, Object> params, final AdResponseBean response, final CustomEventBannerListener listener) {
      this.context = context;
      this.listener = listener;

      if (response != null) {
         // pt and lt are given in seconds and are applied even when the response has no items.
         refreshInterval = response.getPt() * 1000;
         loadTimeout = response.getLt() * 1000;
      }

      if (response != null && response.getItems() != null && response.getItems().size() > 0) {
         this.itemCount = response.getItems().size();

         // ct is in seconds and sets the render timeout for native views; zero or less keeps 20000
         // ms.
         if (response.getCt() > 0) {
            this.renderTimeout = response.getCt() * 1000;
         }

         this.loadNextItem(context, params, response, listener);

      } else if (listener != null) {
         listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);

      }

   }

   private void loadNextItem(final Context context, final Map<String, Object> params, final AdResponseBean response, final CustomEventBannerListener listener) {
      // Covers the refresh timer's pending runs and recursive starts after a load or after the
      // final failure.
      if (this.stopped) {
         return;
      }
      if (this.nextItemIndex < this.itemCount) {
         // Queues the next start. Removing older callbacks keeps a single pending start per
         // loader.
         if (BannerAdLoader.refreshInterval > 0) {
            if (timer != null) {
               timer.removeCallbacksAndMessages(null);
            }
            timer = new Handler();
            timer.postDelayed(new Runnable() {

               @Override
               public void run() {
                  if (!BannerAdLoader.this.adShown && !BannerAdLoader.this.stopped) {
                     loadNextItem(context, params, response, listener);
                  }
               }
            }, BannerAdLoader.refreshInterval);
         }
         if (timeoutHandlers == null) timeoutHandlers = new HashMap<>();
         // The index is captured before the increment so the listener, the timeout and the stored
         // tracks all refer to this item.
         Object item = response.getItems().get(this.nextItemIndex);
         final int index = this.nextItemIndex;
         this.nextItemIndex++;

         // With timeouts disabled, scheduleTimeout returns null and a null entry is stored.
         timeoutHandlers.put(index, scheduleTimeout(index, BannerAdLoader.loadTimeout));

         if (item instanceof AdResponseSdkBean) {
            AdResponseSdkBean sdkBean = (AdResponseSdkBean) item;
            loadSdkBanner(context, params, sdkBean, new TrackingBannerListener(context, params, sdkBean.getTracks(), response, listener, index));

         } else if (item instanceof AdResponseNativeBean) {
            loadNativeBanner(context, params, (AdResponseNativeBean) item, new TrackingBannerListener(context, params, null, response, listener, index), index);
         } else if (item instanceof AdOwnApiBean) {
            loadOwnApi(context, (AdOwnApiBean) item, params, new TrackingBannerListener(context, params, null, response, listener, index), index);
         } else {
            // Unknown item types are skipped: their timeout entry is dropped and the next item
            // starts immediately.
            timeoutHandlers.remove(index);
            loadNextItem(context, params, response, listener);
         }

         // With no interval, the next item starts now, so all items start back to back.
         if (BannerAdLoader.refreshInterval <= 0) {
            loadNextItem(context, params, response, listener);
         }

      } else {
         // Past the last item a failure is reported once nothing is loading or parked.
         if (listener != null && this.itemCount <= 0) {
            listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
         } else {
            reportFailureIfDone();
         }
      }

   }

   private void loadOwnApi(final Context context, AdOwnApiBean item, final Map<String, Object> params, final CustomEventBannerListener customEventBannerListener, final int index) {
      // The URL is written into the shared params map, which OwnApiBannerLoader reads back under
      // the same key. Later items receive the same map.
      params.put("AD_OWN_API_URL", item.getApiAdUrl());
      OwnApiBannerLoader ownApiBannerLoader = new OwnApiBannerLoader();
      try {
         ownApiBannerLoader.loadFromApi(context, new ApiEventBannerListener() {

            @Override
            public void onBannerLoaded(View adView, String creativeDesc, List<TrackBean> tracks) {
               // Tracks are stored before the callbacks below because onBannerLoaded looks them up
               // by index.
               if (trackingByIndex != null) trackingByIndex.put(index, tracks);

               // The label comes from creativeDesc; this listener's own AdSource callback does
               // nothing.
               customEventBannerListener.AdSource(creativeDesc);
               customEventBannerListener.onBannerLoaded(adView);
            }

            @Override
            public void onBannerFailed(DalnenoErrorCode errorCode) {
               customEventBannerListener.onBannerFailed(errorCode);
            }

            @Override
            public void onBannerClick() {
               customEventBannerListener.onBannerClicked();
            }

            @Override
            public void AdSource(String label) {
            }
         }, params, null);
      } catch (Exception e) {
         // An exception is only printed; no failure callback is sent from here.
         e.printStackTrace();
      }
   }

   /**
    * Reports every parked ad as a late fill, using both trackingByIndex and the binding's own
    * tracks. The map is not cleared.
    */
   private void reportPendingTracks() {
      if (pendingAds == null || pendingAds.isEmpty()) return;

      for (Integer key : pendingAds.keySet()) {
         AdViewBinding ad_view = pendingAds.get(key);

         ImpressionTracker ss = new ImpressionTracker();

         if (trackingByIndex != null && trackingByIndex.get(key) != null) {
            ss.reportImpressionWithFill(this.context, trackingByIndex.get(key), "3", "1");

         }
         if (ad_view != null && ad_view.getTracks() != null) {
            ss.reportImpressionWithFill(this.context, ad_view.getTracks(), "3", "1");
         }

      }
   }

   /**
    * Cancels all item timeouts and sets the map to null. loadNextItem recreates the map, and
    * cancelTimeout does nothing while it is null.
    */
   private void clearTimeouts() {
      if (timeoutHandlers == null || timeoutHandlers.isEmpty()) return;

      for (Integer key : timeoutHandlers.keySet()) {
         Handler h = timeoutHandlers.get(key);
         if (h != null) {
            h.removeCallbacksAndMessages(null);
         }
      }
      timeoutHandlers.clear();
      timeoutHandlers = null;
   }

   private void loadSdkBanner(final Context context, final Map<String, Object> params, final AdResponseSdkBean sdkBean, final CustomEventBannerListener listener) {
      try {
         // Other creative types start nothing and are reported as a failure.
         if (sdkBean != null && sdkBean.getCreativeType() == 1) {
            Map<String, String> serverExtras = new HashMap<>();
            serverExtras.put("com_dalneno_ad_unit_id", sdkBean.getAdPid());

            // The adapter class is created by its name, and the banner is kept in banners so
            // getBanners can return it.
            CustomEventBanner banner = CustomEventBannerFactory.create(sdkBean.getClassName());
            banner.loadBanner(context, listener, params, serverExtras);
            this.banners.add(banner);
         } else if (listener != null) {
            listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
         }

      } catch (Exception e) {
         // Any exception from creating or starting the adapter becomes an UNSPECIFIED failure for
         // this item.
         e.printStackTrace();
         if (listener != null) {
            listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
         }
      }

   }

   private void loadNativeBanner(final Context context, final Map<String, Object> params, final AdResponseNativeBean nativeBean, final CustomEventBannerListener listener, final int index) {
      // Renders the first ad with creative type 1 and draw type 1 or 2 whose package is not
      // installed. Other ads are skipped; if none qualifies, the loop ends and the failure below
      // is sent.
      if (nativeBean != null && nativeBean.getAds() != null && nativeBean.getAds().size() > 0) {
         for (AdResponseBaseBean item : nativeBean.getAds()) {
            if (item == null) continue;
            if (item.getCreativeType() == 1) {
               // The install check uses AdSystemValue.mContext rather than the passed context.
               if (BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, item.getPackageName())) {
                  continue;
               }
               switch (item.getDrawType()) {
                  case 1:
                     if (listener != null) {

                        View adView = AdViewFactory.createJsonBannerView(context, item, params, this.renderTimeout, listener);
                        // Tracks are stored and the label is set before onBannerLoaded, which
                        // reads both.
                        if (trackingByIndex != null) trackingByIndex.put(index, item.getTracks());

                        listener.AdSource("Json方式渲染广告");
                        listener.onBannerLoaded(adView);
                     }
                     return;
                  case 2:
                     if (listener != null) {
                        View adView = AdViewFactory.createWebBannerView(context, item, params, this.renderTimeout, listener);
                        if (trackingByIndex != null) trackingByIndex.put(index, item.getTracks());
                        listener.AdSource("使用Web渲染广告");
                        listener.onBannerLoaded(adView);
                     }
                     return;
                  default:
                     break;

               }
            }
         }
      }

      // Nothing usable was found, or the ad list was null or empty.
      if (listener != null) {
         listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
      }
   }

   // when an item times out, show its pending ad or move the fallback to the next item still loading
   private Handler scheduleTimeout(final int index, final int delay) {
      if (delay <= 0) {
         return null;
      }

      Handler handler = new Handler();

      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            // Once a view is shown, the timeout's only work is removing itself.
            if (adShown) {
               cancelTimeout(index);
               return;
            }
            // This item has nothing parked, so later indexes are scanned in order. The first
            // parked ad is shown; otherwise the first item still waiting on a timeout becomes
            // fallbackIndex. Example: item 0 times out while item 1 is loading and item 2 is
            // parked. Key 1 has a timeout, so fallbackIndex becomes 1 and item 2 stays parked.
            if (pendingAds == null || (pendingAds != null && pendingAds.get(index) == null)) {
               for (int i = 1; i < itemCount; i++) {
                  int key = index + i;

                  if (pendingAds != null && pendingAds.containsKey(key) && pendingAds.get(key) != null) {
                     showPending(key);
                     break;
                  }
                  if (timeoutHandlers != null && timeoutHandlers.containsKey(key) && timeoutHandlers.get(key) != null) {
                     fallbackIndex = key;
                     break;
                  }
               }

            } else {
               // This item loaded earlier but was parked, so its own view is shown now.
               showPending(index);
            }
            cancelTimeout(index);
            // The check runs after this entry is removed, so the last timeout to fire with nothing
            // shown or parked reports the failure.
            reportFailureIfDone();
         }
      }, delay);

      return handler;
   }

   /**
    * Removing the entry marks the item as finished for reportFailureIfDone and flushPending.
    */
   private void cancelTimeout(int index) {
      if (timeoutHandlers == null) return;

      if (timeoutHandlers.containsKey(index)) {
         Handler handler = timeoutHandlers.get(index);
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
         }
         timeoutHandlers.remove(index);
      }
   }

   private void reportFailureIfDone() {
      // Failure is sent at most once. All items must have started, no timeout may remain and
      // nothing may be parked; stopped is then set, so later calls return at the first check.
      if (adShown || stopped || destroyed || nextItemIndex < itemCount) return;
      if (timeoutHandlers != null && !timeoutHandlers.isEmpty()) return;
      if (pendingAds != null && !pendingAds.isEmpty()) return;
      stopped = true;
      if (listener != null) listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
   }

   public List<CustomEventBanner> getBanners() {
      return banners;
   }

   /**
    * Delivers a parked ad to the listener given to loadAds and starts its visibility impression
    * when it has tracks. The entry is removed before reportPendingTracks so it is not reported
    * again as a late fill.
    */
   private void showPending(final int index) {
      AdViewBinding ad_view = pendingAds.get(index);
      if (ad_view != null) {

         if (this.trackingByIndex != null && this.trackingByIndex.get(index) != null) this.trackingByIndex.remove(index);
         List<TrackBean> tracks = ad_view.getTracks();
         if (tracks != null) trackImpressionOnLayout(ad_view.getAdView(), tracks);
         this.listener.onBannerLoaded(ad_view.getAdView());
         this.listener.AdSource(ad_view.getLabel());
         pendingAds.remove(index);
         adShown = true;
         this.reportPendingTracks();
       
      }
   }

   /**
    * Afterwards, late loads are only reported as fills and never delivered, and neither timeouts
    * nor the refresh timer run.
    */
   public void destroy() {
      clearTimeouts();
      if (timer != null) {
         timer.removeCallbacksAndMessages(null);
      }
      destroyed = true;
   }

   private void flushPending() {
      // Acts only when at most one item timeout is left, and shows a parked ad only if its own
      // timeout entry is still present. Example: item 0 fails after loading has stopped, and item
      // 1 is parked with the only remaining timeout, so item 1 is shown.
      if (timeoutHandlers == null || timeoutHandlers.size() > 1) return;
      if (pendingAds == null || pendingAds.isEmpty()) return;

      for (Integer index : pendingAds.keySet()) {
         Handler handler = timeoutHandlers.get(index);
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            showPending(index);
         }

      }
   }

   @SuppressWarnings("deprecation")
   private void trackImpressionOnLayout(final View view, final List<TrackBean> tracks) {
      // Posted to the main looper so the layout listener is registered on the UI thread.
      Handler handler = new Handler(Looper.getMainLooper());
      Runnable runnable = new Runnable() {
         @Override
         public void run() {
            // visibleRect only receives output from getGlobalVisibleRect; its screen-sized
            // starting value is overwritten.
            visibleRect = new Rect(0, 0, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));

            if (view == null) return;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  // The impression is reported on the first layout in which part of the view is on
                  // screen and the view is VISIBLE. The listener then removes itself, so the
                  // impression is reported once.
                  if (view != null && view.getGlobalVisibleRect(visibleRect) && view.getVisibility() == View.VISIBLE) {
                     ImpressionTracker ss = new ImpressionTracker();
                     ss.reportImpressionWithFill(context, tracks, "1", "1");
                     view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  }
               }
            });

         }
      };
      handler.post(runnable);
   }

}
