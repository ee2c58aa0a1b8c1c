/*
 * Checks that a splash ad survives a save and load through LoadingAdPrefs. A JSON ad reply is
 * parsed into AdResponseBean, and its first native ad is turned into a NativeAd with a click
 * timeout of 30000. One LoadingAdPrefs instance saves it, a new one reads it back, and after
 * clearLoadingInfo a third finds nothing. Only the plain Application context is needed.
 */
package com.dalneno.android.busybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.utils.NativeAdConverter;
import com.dalneno.android.busybox.preference.LoadingAdPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusyBoxAdStoreTest {

    @Test
    public void splashAdSurvivesTheCacheUntilCleared() throws Exception {
        AdResponseBean response = new AdResponseBean();
        response.initParseJson(new JSONObject("{\"code\":0,\"ct\":30,\"items\":[{\"adNetType\":1,\"ads\":[{"
                + "\"creativeType\":3,\"title\":\"Splash\",\"clickUrl\":\"http://click.adnetwork.example/c?id=9\","
                + "\"icon\":{\"src\":\"http://img.adnetwork.example/i.png\",\"width\":48,\"height\":48},"
                + "\"screenshots\":[{\"src\":\"http://img.adnetwork.example/s.jpg\",\"width\":720,\"height\":1280}],"
                + "\"tracks\":[{\"type\":1,\"imptrackUrl\":\"http://track.adnetwork.example/imp?id=9\","
                + "\"ctrackUrl\":\"http://track.adnetwork.example/click?id=9\"}]}]}]}"));
        // Takes items[0].ads[0]. The item is cast to AdResponseNativeBean to reach its ads. The
        // 30000 passed here is what getClickTimeOut must return after the round trip.
        NativeAd ad = NativeAdConverter.toNativeAd(((AdResponseNativeBean) response.getItems().get(0)).getAds().get(0), 30000);
        Context app = RuntimeEnvironment.getApplication();
        new LoadingAdPrefs(app).saveLoadingAd(ad);

        // A new instance, so every value checked below must come from storage rather than from
        // fields of the instance that saved.
        LoadingAdPrefs store = new LoadingAdPrefs(app);
        NativeAd cached = store.getLoadingAd();
        assertEquals("Splash", cached.getTitle());
        assertEquals("http://click.adnetwork.example/c?id=9", cached.getClickUrl());
        assertEquals("http://img.adnetwork.example/i.png", cached.getIcon().getSrc());
        assertEquals("http://img.adnetwork.example/s.jpg", cached.getScreenshots().get(0).getSrc());
        // The screenshot height is checked too, so the image sizes survive and not only the URLs.
        assertEquals(1280, cached.getScreenshots().get(0).getHeight());
        assertEquals("http://track.adnetwork.example/imp?id=9", cached.getTracks().get(0).getImptrackUrl());
        assertEquals("http://track.adnetwork.example/click?id=9", cached.getTracks().get(0).getCtrackUrl());
        // The timeout given to the converter is stored with the ad.
        assertEquals(30000, cached.getClickTimeOut());

        store.clearLoadingInfo();
        // A fresh instance again, so the clear must have reached storage.
        assertNull(new LoadingAdPrefs(app).getLoadingAd());
    }
}
