/*
 * Shares news to WeChat chats or, when useQzone is true, to WeChat Moments, as a web page link, a
 * single image or several images. Each entry point first tags the app's share listener with the
 * item's task id. The image entry points also register a local file path with the listener so it
 * can delete the file after the share. Thumbnails come from loadSampledBitmap, which decodes a
 * local file through decodeSampledFile and decodeSampledStream.
 */
package com.dalneno.android.news.util.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.util.share.wechat.WechatMomentsShare;
import com.dalneno.android.news.util.share.wechat.WechatShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/***
 * 需要图片地址的分享task，包括微信与朋友圈
 */

public class ImageShareTask implements ShareTask {
    private NewsApplication app;
    private boolean useQzone;

    public ImageShareTask(NewsApplication app, boolean useQzone) {
        this.app = app;
        this.useQzone = useQzone;
    }

    @Override
    public void share(BaseNewsItem.ShareInfo info) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());

        // 微信使用链接分享

        if (useQzone) {
            String appName = app.getResources().getString(R.string.app_name);

            WechatMomentsShare wxMentementShare = new WechatMomentsShare(listener);
            // Moments gets the text "[app name] title link". The icon is decoded as a local file,
            // so a missing file or empty icon gives a null thumbnail while the icon string is
            // still passed.
            wxMentementShare.shareWebpage(info.getTitle(), "[" + appName + "] " + info.getTitle() + " " + info.getUrl(),
                    info.getUrl(), loadSampledBitmap(info.getIcon(), 1), info.getIcon());
        } else {
            String intro;
            // The description falls back to the title when the item has no intro.
            if (TextUtils.isEmpty(info.getIntro())) {
                intro = info.getTitle();
            } else {
                intro = info.getIntro();
            }
            WechatShare wxShare = new WechatShare(listener);
            wxShare.shareWebpage(info.getTitle(), intro, info.getUrl(), loadSampledBitmap(info.getIcon(), 1), info.getIcon());
        }
    }

    public void shareText(BaseNewsItem.ShareInfo info, String text) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        // text is a local image path, not message text; the listener deletes this file once a
        // non-Moments share ends.
        listener.setTempFilePath(text);
        String intro;
        if (TextUtils.isEmpty(info.getIntro())) {
            intro = info.getTitle();
        } else {
            intro = info.getIntro();
        }

        if (useQzone) {
            WechatMomentsShare wxMentementShare = new WechatMomentsShare(listener);
            wxMentementShare.shareImage(info.getTitle(), intro, text, loadSampledBitmap(text, 1));
        } else {
            WechatShare wxShare = new WechatShare(listener);
            wxShare.shareImage(info.getTitle(), intro, text, loadSampledBitmap(text, 1));

        }
    }

    public void shareImages(BaseNewsItem.ShareInfo info, String[] filePaths) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        // Only the first path is registered for deletion, and an empty array throws here. All
        // images go to Moments whatever useQzone is.
        listener.setTempFilePath(filePaths[0]);

        String intro;
        if (TextUtils.isEmpty(info.getIntro())) {
            intro = info.getTitle();
        } else {
            intro = info.getIntro();
        }

        WechatMomentsShare wxMentementShare = new WechatMomentsShare(listener);
        wxMentementShare.shareImageArray(info.getTitle(), intro, filePaths);
    }

    /**
     * 按采样率解码本地图片
     */
    public static Bitmap loadSampledBitmap(String filePath, int sampleSize) {
        try {
            // An empty path means no image, so callers get null rather than an exception. Any
            // Throwable, including running out of memory while decoding, also ends in null.
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            File file = new File(filePath);
            return decodeSampledFile(file, sampleSize);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Decode sample file
     *
     * @param file       source file
     * @param sampleSize sample size
     * @return Bitmap
     */
    public static Bitmap decodeSampledFile(final File file,
                                           final int sampleSize) throws Throwable {
        if (file == null || !file.exists()) {
            return null;
        }

        InputStream inputStream = new FileInputStream(file);
        Bitmap bitmap = decodeSampledStream(inputStream, sampleSize);
        // The stream is closed after decoding; a missing file returns null before any stream is
        // opened.
        inputStream.close();

        return bitmap;
    }

    /**
     * Decode inputStream sample
     */
    public static Bitmap decodeSampledStream(final InputStream inputStream,
                                             final int sampleSize) {
        if (inputStream == null) {
            return null;
        }

        // return scaled bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A sample size of 1 decodes at full size; 2 would give half the width and height, a
        // quarter of the pixels.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
