/*
 * Builds the SDK's NativeAd from a server response bean by copying each display, action and
 * tracking field across. It adds the caller's click timeout and a fixed source type.
 */
package com.dalneno.ad.utils;

import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.nativeads.NativeAd;

/**
 * <p>
 *     把 bean 转化成 nativeAd 的工具集合
 * </p>
 */
public class NativeAdConverter {

    /**
     * 把 AdResponseBaseBean 转成内置的 nativeAd
     *
     * @param item AdResponseBaseBean
     * @param clickTimeOut 点击超时时间
     */
    public static NativeAd toNativeAd(AdResponseBaseBean item, int clickTimeOut) {
        // A null item yields null rather than an empty ad, so callers must check the result.
        NativeAd ad = null;
        if (null != item) {
            ad = new NativeAd();
            ad.setContentType(item.getContentType());
            ad.setActionType(item.getActionType());
            ad.setActionName(item.getActionName());
            ad.setType(item.getType());
            ad.setTitle(item.getTitle());
            ad.setDesc(item.getDesc());
            ad.setIcon(item.getIcon());
            ad.setScreenshots(item.getScreenshots());
            ad.setDrawType(item.getDrawType());
            ad.setClickUrl(item.getClickUrl());
            ad.setTracks(item.getTracks());
            ad.setAdPlatformIcon(item.getAdPlatformIcon());
            ad.setAdCallToAction(item.getCtaText());
            ad.setClickTimeOut(clickTimeOut);
            ad.setFileSize(item.getFileSize());

            // Every ad built here gets source type 5, whatever the bean holds.
            ad.setSourceType(5);
        }
        return ad;
    }
}
