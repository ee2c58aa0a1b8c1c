/*
 * Extends the base summary with a list of image pairs and takes the banner and thumbnail URLs from
 * the first pair.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDKModelNewsSummary extends SDKBaseNewsSummary {

    /**
     * Starts as an empty list, but setSdkImageList may replace it with null, so both getters check
     * for null.
     */
    private List<SDKImageInfo> mSdkImageList = new ArrayList<>();

    /*********************************************SDK**************************************************/

    public SDKImageInfo createSDKImageInfo() {
        // SDKImageInfo is an inner class and must be built from this summary. Both image fields of
        // the new object are null, and the object is not added to the list.
        return new SDKImageInfo();
    }

    public void setSdkImageList(List<SDKImageInfo> sdkImageList) {
        this.mSdkImageList = sdkImageList;
    }

    public List<SDKImageInfo> getSdkImageList() {
        return mSdkImageList;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the first entry's banner URL,
     * which requires that entry's mBannerImage to be set.
     */
    @Override
    public String getBannerImageUrl() {
        String url = null;
        if (mSdkImageList != null && mSdkImageList.size() > 0) {
            url = mSdkImageList.get(0).mBannerImage.getUrl();
        }
        return url;
    }

    /**
     * Follows the same rule as the banner getter, but reads the first entry's mThumbImage.
     */
    @Override
    public String getThumbnailImageUrl() {
        String url = null;
        if (mSdkImageList != null && mSdkImageList.size() > 0) {
            url = mSdkImageList.get(0).mThumbImage.getUrl();
        }
        return url;
    }


    /**************************************SDKImageInfo******************************************************/
    public class SDKImageInfo implements Serializable {

        /**
         * 大图
         */
        public BaseNewsItem.ImageInfo mBannerImage;

        /**
         * 小图
         */
        public BaseNewsItem.ImageInfo mThumbImage;

    }
}
