/*
 * Turns one, two or three long ids into a long key by joining them with '#' into a string and
 * widening that string's hashCode. It also classifies a native ad by which of title, description,
 * icon and first screenshot it carries. Because the keys come from String.hashCode, they stay
 * within int range, can be negative, and different inputs can collide.
 */
package com.dalneno.android.news.advert.loader;

import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.List;

public final class AdKeyUtils {

    public static long hashPair(long left, long right) {
        return buildPairKey(left, right).hashCode();
    }

    /**
     * Uses 0 for the missing right id, so hashLeft(5) hashes "5#0" and equals hashPair(5, 0).
     */
    public static long hashLeft(long left) {
        return buildPairKey(left, 0).hashCode();
    }

    public static long hashRight(long right) {
        return buildPairKey(0, right).hashCode();
    }

    private static String buildPairKey(long left, long right) {
        StringBuilder builder = new StringBuilder();
        builder.append(left);
        builder.append("#");
        builder.append(String.valueOf(right));
        return builder.toString();
    }

    /**
     * Writes center first, then right, then left: buildTripleKey(1, 2, 3) gives "2#3#1", so
     * argument order matters.
     */
    private static String buildTripleKey(long left, long center, long right) {
        StringBuilder builder = new StringBuilder();
        builder.append(center);
        builder.append("#");
        builder.append(String.valueOf(right));
        builder.append("#");
        builder.append(String.valueOf(left));
        return builder.toString();
    }

    public static long hashTriple(long left, long center, long right) {
        return buildTripleKey(left, center, right).hashCode();
    }

    /**
     * Passes hashLeft of right as the third id. For (4, 9) the string is "9#", then the hash of
     * "9#0", then "#4".
     */
    public static long hashChained(long left, long right) {
        return buildTripleKey(left, right, hashLeft(right)).hashCode();
    }

    /**
     * Returns 100000 for a null or incomplete ad. When title and description are both present, a
     * screenshot gives 100003 even if an icon exists, and otherwise an icon gives 100001.
     */
    public static int getAdQualityCode(NativeAd nativeAd) {
        int type = 100000;
        if(nativeAd == null) {
            return type;
        }

        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        IconBean iconBean = nativeAd.getIcon();
        String iconUrl = null;
        if(iconBean != null) {
            iconUrl = iconBean.getSrc();
        }
        List<ScreenshotBean> screenshotBeanList = nativeAd.getScreenshots();
        String screenshotUrl = null;
        if(screenshotBeanList != null && !screenshotBeanList.isEmpty()) {
            // Only the first screenshot counts, and a null entry there is treated as no
            // screenshot.
            ScreenshotBean screenshot = screenshotBeanList.get(0);
            if(screenshot != null) {
                screenshotUrl = screenshot.getSrc();
            }
        }

        if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc)) {
            if(!StringUtils.isEmpty(screenshotUrl)) {
                type = 100003;
            } else if(!StringUtils.isEmpty(iconUrl)) {
                type = 100001;
            }
        }
        return type;
    }

    /**
     * Requires a non-null ad. With title and description present, icon plus screenshot gives
     * 100002, icon only gives 100001 and screenshot only gives 100003; anything else stays 100000.
     */
    public static int getAdTypeCode(NativeAd nativeAd) {
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        IconBean iconBean = nativeAd.getIcon();
        String iconUrl = null;
        if(iconBean != null) {
            iconUrl = iconBean.getSrc();
        }
        List<ScreenshotBean> screenshotBeanList = nativeAd.getScreenshots();
        String screenshotUrl = null;
        if(screenshotBeanList != null && !screenshotBeanList.isEmpty()) {
            ScreenshotBean screenshot = screenshotBeanList.get(0);
            if(screenshot != null) {
                screenshotUrl = screenshot.getSrc();
            }
        }

        int type = 100000;
        if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc)) {
            if(!StringUtils.isEmpty(iconUrl) && !StringUtils.isEmpty(screenshotUrl)) {
                if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc)) {
                    type = 100002;
                }
            } else if(!StringUtils.isEmpty(iconUrl)) {
                if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc)) {
                    type = 100001;
                }
            } else if(!StringUtils.isEmpty(screenshotUrl)) {
                if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(desc)) {
                    type = 100003;
                }
            }
        }
        return type;
    }


}
