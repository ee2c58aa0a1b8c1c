/*
 * Provides the news app's local service on top of the busy-box base, either forwarding calls to
 * the NewsHttpService given at construction or doing device work first. Log lines are read from
 * the log manager's file, posted through the HTTP service and then cleared; checkLoggerLimit
 * starts an upload once the file is big or old enough. Share posters come from an in-memory map of
 * downloaded images, a hashed file in the poster directory or a fresh download. jointBitmap then
 * adds a QR code and income text, and saveBitmap writes the result. Gallery images are pulled
 * through Glide's cache and copied into a directory the caller names.
 */
package com.dalneno.android.news.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dalneno.android.busybox.service.impl.BusyBoxLocalService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.service.INewsLocalService;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.util.PosterBitmapUtil;
import com.dalneno.android.news.util.shortcut.ShortcutUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.util.FileUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsLocalService extends BusyBoxLocalService implements INewsLocalService {
    /**
     * Depth at which deleteFiles stops descending and starts deleting; a depth below this does
     * nothing.
     */
    private static final int FILE_DEEP_LAST = 1;
    private NewsHttpService httpService;
    private NewsApplication newsApplication;

    /**
     * The application is cast to NewsApplication here, so passing any other AMApplication fails at
     * construction with a ClassCastException.
     */
    public NewsLocalService(NewsHttpService httpService, AMApplication pmApplication) {
        super(httpService, pmApplication);
        this.httpService = httpService;
        this.newsApplication = (NewsApplication) pmApplication;
    }

    /* 按深度删除目录下的文件，跳过指定的路径 */
    private void deleteFiles(final List<String> removes, String path, int deep) {
        // Depth counts down from the caller's value. At depth 1, every entry of path whose
        // absolute path is not in removes is deleted recursively. At greater depths only
        // subdirectories are visited, one level lower, and plain files are left alone. Example:
        // deep 2 on /a deletes the unlisted children of each /a/x, then deletes /a/x if that left
        // it empty.
        if (deep < FILE_DEEP_LAST) return;

        File file = new File(path);
        if (deep == FILE_DEEP_LAST) {
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !removes.contains(pathname.getAbsolutePath());
                }
            });

            if (files != null && files.length != 0) {
                for (File f : files) {
                    if (f != null)
                        FileUtils.deleteRecursive(f);
                }
            }
        } else {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    if (f != null && f.isDirectory()) {
                        deleteFiles(removes, f.getAbsolutePath(), deep - 1);
                        // listFiles returns null for a non-directory or on an I/O error, so the
                        // null check comes before the emptiness test.
                        if (f.listFiles() != null && f.listFiles().length == 0)
                            f.delete();
                    }
                }
            }
        }
    }

    @Override
    public void createShortCut(int icon, int appName) throws ActionException {
        // m_config.xml create_shortcut turns the launcher shortcut on or off.
        if (newsApplication.getNewsStoreConfig().isCreateShortcut()) {
            ShortcutUtil.createShortcut(imContext, icon, appName, SplashActivity.class);
        }
    }

    /**
     * Reads the whole log file into memory, one list entry per line. If the file does not exist
     * the list stays empty, so no request is made and nothing is cleared.
     */
    public void submitLogger() throws ActionException {
        List<String> list = new ArrayList<String>();
        BufferedReader br = null;
        long fileSize = 0;
        try {
            String logPath = newsApplication.getLogManager().getLogPath();

            File f = new File(logPath);
            if (f.exists()) {
                FileReader reader = new FileReader(logPath);
                br = new BufferedReader(reader);
                fileSize = f.length();

                String line = br.readLine();
                while (line != null) {
                    list.add(line);
                    line = br.readLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // fileSize is still 0 if the failure happened before the file length was read; the
            // network type and size only go into the debug log before the ActionException with
            // code 10 is thrown.
            String str = "net:" + NetworkUtils.getNetworkType(newsApplication) + " size:" + fileSize + "error:IOException";
            newsApplication.logDebug("data", "server log - output", String.format("failed : %s", str));
            throw new ActionException(10, "local service submitLogger failed");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        // clearLogs runs only after httpService.submitLogger returns normally, so a failed post
        // keeps the lines for the next attempt.
        if (!list.isEmpty()) {
            httpService.submitLogger(list);
            if (DebugLog.enabled) {
                DebugLog.log("record-log", "post success===" + list.size());
            }
            newsApplication.getLogManager().clearLogs();
        }
    }

    @Override
    public void checkLoggerLimit() throws ActionException {
        // The two checks are independent, so startUpload runs twice when both hold. 100 * 1024 is
        // 102400 bytes of log data.
        if (FileUtils.getSizeOfPath(newsApplication.getLogManager().getLogPath()) >= 100 * 1024) {
            newsApplication.getLogManager().startUpload();
        }

        // 3 * 24 * 60 * 60 * 1000 ms is three days, measured from the logger creation time stored
        // in the content shared preferences.
        if (System.currentTimeMillis() - newsApplication.getContentModule().getNewsContentSharedPrefManager().getLoggerCreateTime() >= 3 * 24 * 60 * 60 * 1000L) {
            newsApplication.getLogManager().startUpload();
        }
    }

    /**
     * Each event is appended as one JSON string; these are the lines submitLogger later reads back
     * and posts.
     */
    public void recordLogs(LogEvent logEvent) {
        newsApplication.getLogManager().addLog(logEvent.toJsonString());
    }

    public void pushStatistics(int statType, long messageId, int type) throws ActionException {
        httpService.pushStatistics(statType, messageId, type);
    }

    public List<PushMessageBean> pullMessage() throws ActionException {
        return httpService.pullMessage();
    }

    public List<BaseNewsItem> stickPullMessage() throws ActionException {
        return httpService.stickPullMessage();
    }

    public List<BaseNewsItem> stickSourceMessage() throws ActionException {
        return httpService.stickSourceMessage();
    }

    public String downloadGalleryImage(ATaskMark taskMark, String imagePath, String cacheImagePath) throws ActionException {
        try {
            // get() blocks the calling thread until Glide has the original-size file in its disk
            // cache, so this must run off the main thread.
            File sourceFile = Glide.with(imContext).load(imagePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            File cacheDir = new File(cacheImagePath);
            boolean isDirCreated = true;
            if (!cacheDir.exists()) {
                isDirCreated = cacheDir.mkdirs();
            }
            // The free-space check uses the size of Glide's cached copy, which is the number of
            // bytes about to be written.
            boolean isSupportSave = FileUtils.hasFreeSpaceFor(FileUtils.calculateSize(sourceFile));
            String filePath = null;
            if (isDirCreated && isSupportSave) {
                // taskMark must be a DownloadGalleryImageTaskMark; any other type raises a
                // ClassCastException and is reported as a plain save failure. The index is
                // zero-based but the name is one-based: news id 42 at index 0 becomes "42_1.jpg".
                DownloadGalleryImageTaskMark real = (DownloadGalleryImageTaskMark) taskMark;
                String saveFileName = real.getNewsId() + "_" + (real.getIndex() + 1) + ".jpg";
                File saveFile = new File(cacheDir, saveFileName);
                FileUtils.writeStreamToFile(new FileInputStream(sourceFile), saveFile);
                filePath = saveFile.getAbsolutePath();
            }

            // Free space is tested first, so when both checks fail the caller sees the low-memory
            // message. The bare ActionException only marks that case for the catch below.
            if (!isSupportSave) {
                throw new ActionException();
            }
            if (!isDirCreated) {
                throw new Exception();
            }
            return filePath;

        } catch (Exception e) {
            // Every failure becomes code 11. Any ActionException maps to the low-memory string;
            // everything else, including Glide errors and a directory that could not be created,
            // maps to the save-failed string.
            if (e instanceof ActionException) {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_low_memory), e);
            } else {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_fail), e);
            }
        }
    }

    public void praiseNews(long newsId) throws ActionException {
        httpService.praiseNews(newsId);
    }

    public void submitPushAlias(String pushToken) throws ActionException {
        httpService.submitPushAlias(pushToken);
    }

    public List<IncomingItem> fetchIncomingList(APageTaskMark taskMark) throws ActionException {
        return httpService.fetchIncomingList(taskMark);
    }

    public String downloadShareBasePoster(String imageUrl) throws ActionException {
        return httpService.downloadShareBasePoster(imageUrl);
    }

    @Override
    public String generateSharePoster(BaseNewsItem.ShareInfo.PosterInfo poster) throws ActionException {
        // A poster URL already in the application's downloaded-image map is used directly, with no
        // file lookup.
        String containerPath = newsApplication.getDownloadedImagePaths().getValues().get(poster.getPosterUrl());
        if (!TextUtils.isEmpty(containerPath)) {
            return jointBitmap(poster, containerPath);
        }
        // The cache name is the URL's hashCode, so a URL hashing to -12345 is stored as
        // "-12345.jpg". getPosterDir is joined by plain concatenation, so it must end with a
        // separator.
        String localPosterFileName = poster.getPosterUrl().hashCode() + ".jpg";
        String localPosterFilePath = newsApplication.getNewsController().getPosterDir() + localPosterFileName;
        File localPosterFile = new File(localPosterFilePath);
        if (!localPosterFile.exists()) {
            // If the download yields a null or empty path, jointBitmap returns null.
            String path = downloadShareBasePoster(poster.getPosterUrl());
            return jointBitmap(poster, path);
        } else {
            return jointBitmap(poster, localPosterFile.getAbsolutePath());
        }
    }

    /**
     * Returns the saved file's path, or null when basePosterPath is empty or any exception is
     * thrown while decoding, overlaying, drawing or saving.
     */
    private
    @Nullable
    String jointBitmap(BaseNewsItem.ShareInfo.PosterInfo poster, String basePosterPath) {
        FileInputStream is = null;
        try {
            if (TextUtils.isEmpty(basePosterPath)) {
                return null;
            }
            is = new FileInputStream(basePosterPath);
            Bitmap src = BitmapFactory.decodeStream(is);
            if (!TextUtils.isEmpty(poster.getErCode())) {
                // A zero width or height from the server falls back to 200 px for the QR code.
                int width = poster.getErCodeWidth() == 0 ? 200 : poster.getErCodeWidth();
                int height = poster.getErCodeHeight() == 0 ? 200 : poster.getErCodeHeight();
                Bitmap qrCodeBitmap = PosterBitmapUtil.getInstance().createQrCode(poster.getErCode(), width, height);
                // src is replaced by the composite, so the income text below is drawn on top of
                // the QR overlay.
                src = PosterBitmapUtil.getInstance().overlayBitmap(src, qrCodeBitmap, new PointF(poster.getxPixel(), poster.getyPixel()));
            }

            if (!TextUtils.isEmpty(poster.getIncome())) {
                Canvas canvas = new Canvas(src);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(82);
                paint.setShadowLayer(1, 0, 1, Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);

                Rect rect = new Rect();
                paint.getTextBounds(poster.getIncome(), 0, poster.getIncome().length(), rect);
                // With CENTER alignment, x is the horizontal middle of the bitmap; the width is
                // halved in integer arithmetic before conversion to float.
                float x = canvas.getWidth() / 2;
                // ascent is negative, so subtracting it moves the baseline down; the text's top
                // then sits near yIncomePixel. Example: yIncomePixel 300 and ascent -76 give a
                // baseline at 376.
                float fixY = paint.getFontMetrics().ascent;
                int y = (int) (poster.getyIncomePixel() - fixY);
                canvas.drawText(poster.getIncome(), x, y, paint);
            }
            // A null name makes saveBitmap use a timestamp, so each call writes a new file.
            return saveBitmap(src, null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Works only while external storage is mounted and returns null otherwise. mkdir creates just
     * the last directory level. A non-empty filename gets ".jpg" appended; an empty one becomes
     * the current time in milliseconds. If the file already exists, its path is returned and the
     * bitmap is not written. New files are written as JPEG at quality 100.
     */
    public String saveBitmap(Bitmap bitmap, String filename) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File saveDir = new File(newsApplication.getNewsController().getDownloadDir());
            if (!saveDir.exists())
                saveDir.mkdir();
            if (TextUtils.isEmpty(filename))
                filename = System.currentTimeMillis() + ".jpg";
            else
                filename += ".jpg";
            File file = new File(saveDir, filename);
            if (file.exists())
                return file.getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    public List<MissionItem> fetchMissionList() throws ActionException {
        return httpService.fetchMissionList();
    }

    public MissionItem postMissionItem(MissionItem missionItem) throws ActionException {
        return httpService.postMissionItem(missionItem);
    }

    public MissionItem submitInvitationCode(String invitationCode) throws ActionException {
        return httpService.submitInvitationCode(invitationCode);
    }

    public UserIncomingItem fetchMyIncoming() throws ActionException {
        return httpService.fetchMyIncoming();
    }

    public int fetchSystemInformsUnReadCount(String userCode) throws ActionException {
        return httpService.fetchSystemInformsUnReadCount(userCode);
    }

    public List<SystemInformsItem> fetchSystemInformsList(APageTaskMark taskMark) throws ActionException {
        return httpService.fetchSystemInformsList(taskMark);
    }
}
