/*
 * Adds video playback data to BaseNewsItem: the media url, a play type, an id with a separate slot
 * for quick-video extra data, a view count, a duration and the pixel size. Besides the plain
 * getters and setters, getWebVideoSizeType turns the stored width and height into one of five
 * web-player list styles. Width and height must therefore be set before that method returns
 * anything but the default.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

import java.io.Serializable;

/** 视频新闻摘要实体 */
public class VideoNewsSummary extends BaseNewsItem implements Serializable {

    /** 网页播放器的列表样式, 尺寸未知时使用 */
    public static final int WEB_VIDEO_DEFAULT = 15;
    /** 宽屏(宽高比不小于16:9) */
    public static final int WEB_VIDEO_WIDE = 1501;
    /** 横屏(宽高比不小于4:3) */
    public static final int WEB_VIDEO_LANDSCAPE = 1502;
    /** 方形(宽高比不小于1) */
    public static final int WEB_VIDEO_SQUARE = 1503;
    /** 竖屏 */
    public static final int WEB_VIDEO_PORTRAIT = 1504;

    /** 播放地址(mediaUrl) */
    private String videoUrl;
    /** 播放类型(viewSdkType): 1 直链, 2 YouTube, 6 网页, 9 快视频 */
    private int videoType;
    private String videoId;
    /** 快视频的附加数据(videoId中逗号后的部分) */
    private String quickVideoExtData;
    private String viewCount;
    private long duration;
    private int videoWidth;
    private int videoHeight;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getQuickVideoExtData() {
        return quickVideoExtData;
    }

    public void setQuickVideoExtData(String quickVideoExtData) {
        this.quickVideoExtData = quickVideoExtData;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * 网页播放器的列表视图类型, chosen from the video's aspect ratio. Without a width and height the
     * default type 15 is used.
     */
    public int getWebVideoSizeType() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return WEB_VIDEO_DEFAULT;
        }
        // Compares cross-multiplied values to stay in integers, so width/height >= 16/9 becomes
        // width*9 >= height*16; e.g. 1280x720 gives 11520 >= 11520 and counts as wide.
        if (videoWidth * 9 >= videoHeight * 16) {
            return WEB_VIDEO_WIDE;
        }
        // Reached only below 16:9; e.g. 640x480 gives 1920 >= 1920 and is landscape, while
        // 1000x800 gives 3000 < 3200 and falls through.
        if (videoWidth * 3 >= videoHeight * 4) {
            return WEB_VIDEO_LANDSCAPE;
        }
        // Square covers ratios from 1 up to just below 4:3, such as 1000x800; anything taller than
        // it is wide ends as portrait.
        if (videoWidth >= videoHeight) {
            return WEB_VIDEO_SQUARE;
        }
        return WEB_VIDEO_PORTRAIT;
    }
}
