/*
 * Builds banner and interstitial ad views from an ad bean, using either a JSON-driven renderer or
 * a web-based renderer, and connects the renderer's single click callback to whichever listener
 * type the caller uses. Each method follows the same three steps: it constructs the renderer with
 * the render timeout, attaches a click callback that forwards only when the listener is non-null,
 * and returns the result of the renderer's createView. The banner methods also pass book_info
 * through to the renderer; the interstitial methods do not take it.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.view.View;

import com.dalneno.ad.bean.AdResponseBaseBean;

import java.util.Map;

public class AdViewFactory {
   /**
    * BannerAdLoader calls this for native items and passes its TrackingBannerListener, so a click
    * here reaches that wrapper's onBannerClicked before it reaches the caller's listener.
    */
   public static View createJsonBannerView(final Context context, AdResponseBaseBean data, final Map<String, Object> book_info, int renderTimeout, final CustomEventBannerListener listener) {
      JsonBannerRenderer dg = new JsonBannerRenderer(context, data, book_info, renderTimeout);
      dg.setOnAdClickListener(new AdRenderer.OnAdClickListener() {
         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onBannerClicked();
            }
         }
      });
      return dg.createView();
   }

   public static View createWebBannerView(final Context context, AdResponseBaseBean data, final Map<String, Object> book_info, int renderTimeout, final CustomEventBannerListener listener) {
      WebBannerRenderer wd = new WebBannerRenderer(context, data, book_info, renderTimeout);
      wd.setOnAdClickListener(new AdRenderer.OnAdClickListener() {

         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onBannerClicked();
            }
         }
      });
      return wd.createView();
   }

   /**
    * Interstitial renderers take no book_info, and clicks are routed to onInterstitialClicked
    * instead of a banner callback.
    */
   public static View createJsonInterstitialView(final Context context, AdResponseBaseBean data, final int renderTimeout, final CustomEventInterstitialListener listener) {
      JsonInterstitialRenderer ifd = new JsonInterstitialRenderer(context, data, renderTimeout);
      ifd.setOnAdClickListener(new AdRenderer.OnAdClickListener() {

         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onInterstitialClicked();
            }
         }
      });
      return ifd.createView();
   }

   public static View createWebInterstitialView(final Context context, AdResponseBaseBean data, final int renderTimeout, final CustomEventInterstitialListener listener) {
      WebInterstitialRenderer ifwd = new WebInterstitialRenderer(context, data, renderTimeout);
      ifwd.setOnAdClickListener(new AdRenderer.OnAdClickListener() {

         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onInterstitialClicked();
            }
         }
      });
      return ifwd.createView();
   }

   /**
    * The Api variants differ from the banner methods above only in the listener type, whose click
    * callback is onBannerClick. OwnApiBannerLoader uses them, so clicks flow back into the
    * ApiEventBannerListener it was given.
    */
   public static View createJsonApiBannerView(final Context context, AdResponseBaseBean data, final Map<String, Object> book_info, int renderTimeout, final ApiEventBannerListener listener) {
      JsonBannerRenderer dg = new JsonBannerRenderer(context, data, book_info, renderTimeout);
      dg.setOnAdClickListener(new AdRenderer.OnAdClickListener() {

         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onBannerClick();
            }
         }
      });
      return dg.createView();
   }

   public static View createWebApiBannerView(final Context context, AdResponseBaseBean data, final Map<String, Object> book_info, int renderTimeout, final ApiEventBannerListener listener) {
      WebBannerRenderer wd = new WebBannerRenderer(context, data, book_info, renderTimeout);

      wd.setOnAdClickListener(new AdRenderer.OnAdClickListener() {

         @Override
         public void onAdClick() {
            if (listener != null) {
               listener.onBannerClick();
            }
         }
      });
      return wd.createView();
   }
}
