/*
 * Loads one banner from the own ad API. The URL comes from params, the response's first item is
 * treated as a native bean, and the first usable ad in it is rendered through AdViewFactory's Api
 * methods. On success the ApiEventBannerListener receives the view, a render label and the ad's
 * tracks. An error, an empty response or no usable ad each send one UNSPECIFIED failure.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.bean.AdOwnApiResponseBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.BrowserLauncher;

import java.util.Map;

public class OwnApiBannerLoader {
   /**
    * In milliseconds; replaced by the response's ct when positive and kept for this instance.
    */
   private int renderTimeout = 20000;

   protected void loadFromApi(final Context context, final ApiEventBannerListener listener, final Map<String, Object> params, final Map<String, String> unitParams) {
      // The URL is read from the AD_OWN_API_URL entry that BannerAdLoader.loadOwnApi puts into
      // params.
      AdLoader.requestOwnApi((String) params.get("AD_OWN_API_URL"), params, new ICallBackListeners() {

         @Override
         public void error(String msg) {
            if (listener != null) {
               listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
            }
         }

         @Override
         public void callback(int tag, Object object) {
            // The callback object is cast without a check, so any other type throws
            // ClassCastException here.
            onOwnApiResponse(tag, (AdOwnApiResponseBean) object);
         }

         public void onOwnApiResponse(int tag, AdOwnApiResponseBean ownApiResponse) {
            if (ownApiResponse != null && ownApiResponse.getItems() != null && !ownApiResponse.getItems().isEmpty()) {

               if (ownApiResponse.getCt() > 0) {
                  // ct is in seconds, so ct=5 gives 5000 ms.
                  renderTimeout = ownApiResponse.getCt() * 1000;
               }
               // Only the first item is used, and it must be a native bean.
               AdResponseNativeBean nativeBean = (AdResponseNativeBean) ownApiResponse.getItems().get(0);
               renderNativeBanner(context, params, nativeBean, listener);
            } else if (listener != null) {
               listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
            }
         }

      });
   }

   private void renderNativeBanner(final Context context, final Map<String, Object> params, final AdResponseNativeBean nativeBean, ApiEventBannerListener listener) {

      if (nativeBean != null && nativeBean.getAds() != null && nativeBean.getAds().size() > 0) {
         for (AdResponseBaseBean item : nativeBean.getAds()) {
            if (item == null) continue;
            if (item.getCreativeType() == 1) {
               // Ads whose package is already installed are skipped; the check uses
               // AdSystemValue.mContext.
               if (BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, item.getPackageName())) {
                  continue;
               }
               switch (item.getDrawType()) {
                  case 1:
                     if (listener != null) {
                        // The label is sent both as creativeDesc and through AdSource.
                        // BannerAdLoader uses creativeDesc and ignores AdSource.
                        listener.onBannerLoaded(AdViewFactory.createJsonApiBannerView(context, item, params, this.renderTimeout, listener), "Json方式渲染广告", item.getTracks());
                        listener.AdSource("Json方式渲染广告");
                     }
                     return;
                  case 2:
                     if (listener != null) {
                        listener.onBannerLoaded(AdViewFactory.createWebApiBannerView(context, item, params, this.renderTimeout, listener), "使用Web渲染广告", item.getTracks());
                        listener.AdSource("使用Web渲染广告");
                     }
                     return;
                  default:
                     break;

               }
            }
         }
      }

      // Failure when no ad fits, including a null or empty list.
      if (listener != null) {
         listener.onBannerFailed(DalnenoErrorCode.UNSPECIFIED);
      }
   }
}
