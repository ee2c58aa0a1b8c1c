/*
 * Interstitial counterpart of the own-API banner load. It requests the URL stored in params,
 * treats the first response item as a native bean, and renders the first ad with creative type 2
 * whose package is not installed: a JSON renderer for draw type 1 and a web renderer for draw type
 * 2. onInterstitialLoaded receives the view, a render label and the ad's tracks. An error, an
 * empty response or no usable ad sends one UNSPECIFIED failure.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.view.View;

import com.dalneno.ad.bean.AdOwnApiResponseBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.BrowserLauncher;

import java.util.Map;

public class OwnApiInterstitialLoader {
   /**
    * Render timeout in milliseconds, taken from a positive ct (given in seconds) in the response.
    */
   private int renderTimeout = 20000;

   public void loadFromApi(final Context context, final ApiEventInterstitialListener listener, final Map<String, Object> params, final Map<String, String> unitParams) {
      AdLoader.requestOwnApi((String) params.get("AD_OWN_API_URL"), params, new ICallBackListeners() {

         @Override
         public void error(String msg) {
            if (listener != null) {
               listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }

         }

         @Override
         public void callback(int tag, Object object) {
            // Unchecked cast: a callback object of any other type throws ClassCastException.
            onOwnApiResponse(tag, (AdOwnApiResponseBean) object);
         }

         public void onOwnApiResponse(int tag, AdOwnApiResponseBean apiResponse) {
            if (apiResponse != null && apiResponse.getItems() != null && !apiResponse.getItems().isEmpty()) {
               if (apiResponse.getCt() > 0) {
                  renderTimeout = apiResponse.getCt() * 1000;
               }
               // Only the first item is rendered; ads in later items are never considered.
               AdResponseNativeBean nativeBean = (AdResponseNativeBean) apiResponse.getItems().get(0);
               renderNativeInterstitial(context, nativeBean, listener);
            } else if (listener != null) {
               listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
            }
         }

      });
   }

   private void renderNativeInterstitial(final Context context, final AdResponseNativeBean nativeAd, final ApiEventInterstitialListener listener) {
      if (nativeAd != null && nativeAd.getAds() != null && nativeAd.getAds().size() > 0) {
         for (AdResponseBaseBean item : nativeAd.getAds()) {
            // Unlike the banner loaders, this accepts creative type 2. Null ads and other types
            // fall through to the failure after the loop.
            if (item != null && item.getCreativeType() == 2) {
               if (BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, item.getPackageName())) {
                  continue;
               }
               switch (item.getDrawType()) {
                  case 1:
                     if (listener != null) {
                        // No AdSource call is made; the label reaches the listener only as the
                        // second argument.
                        listener.onInterstitialLoaded(createJsonView(context, item), "Json方式渲染广告", item.getTracks());
                     }
                     return;
                  case 2:
                     if (listener != null) {
                        listener.onInterstitialLoaded(createWebView(context, item), "使用Web渲染广告", item.getTracks());
                     }
                     return;
                  default:
                     break;
               }
            }
         }
      }
      // As in the banner loaders, a null or empty ad list also reports failure.
      if (listener != null) {
         listener.onInterstitialFailed(DalnenoErrorCode.UNSPECIFIED);
      }
   }

   private View createJsonView(final Context context, final AdResponseBaseBean item) {
      // Renderers are built directly rather than through AdViewFactory, so no click listener is
      // attached to them here.
      return new JsonInterstitialRenderer(context, item, renderTimeout).createView();
   }

   private View createWebView(final Context context, final AdResponseBaseBean item) {
      return new WebInterstitialRenderer(context, item, renderTimeout).createView();
   }
}
