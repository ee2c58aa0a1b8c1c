/*
 * Runs the download button at the bottom of a gallery detail page, which saves the currently
 * selected image into the app's download folder. setup must run first to inflate and bind the
 * layout and store the gallery detail; page-selected messages then keep the current index in step.
 * A click or a download message checks the network, then starts a download task with this view as
 * receiver, or, when that image's task mark is already finished, only reports the saved path.
 * receiveResult stores the saved path per image URL, shows the outcome and asks the media scanner
 * to index the file, while onEvent shows, hides or removes the view.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.DownloadGalleryImageTaskMark;
import com.dalneno.android.news.util.ViewOffsetUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.List;

/**
 * 图片页 底部下载布局
 */
public class GalleryDetailDownloadView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {

    private Context context;

    @Bind(R.id.download)
    ImageView mDownLoadVIew;

    private GalleryDetail detail;

    /**
     * Index of the image on screen, taken from arg2 of page-selected messages; it starts at 0, so
     * before any such message the first image is saved.
     */
    private int currentIndex;

    public GalleryDetailDownloadView(Context context) {
        super(context);
    }

    public GalleryDetailDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryDetailDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(Context context, GalleryDetail detail){
        inflateLayout(R.layout.view_gallery_detail_download);
        ButterKnife.bind(this);
        this.context = context;
        this.detail = detail;
    }

    @Override
    public void onEvent(int msgCode) {
        switch (msgCode) {
            case R.id.msg_gallery_detail_download_view_gone_view:
                gone();
                break;
            case R.id.msg_gallery_detail_download_view_hide_view:
                hide();
                break;
            case R.id.msg_gallery_detail_download_view_show_view:
                show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_gallery_detail_download_view_download:
                msg.arg1 = R.id.msg_mob_message_end;
                downloadImage();
                break;
            case R.id.msg_gallery_detail_info_view_onPageSelected:
                // Falling through into default does no harm, since default only breaks.
                currentIndex = msg.arg2;
            default:
                break;
        }
    }

    /**
     * 下载当前图像
     */
    @OnClick(R.id.download)
    void downloadImage() {
        app.onEvent(300014);
        // Without a network only a toast is shown and no task is created.
        if (NetworkUtils.isNetworkAvailable()) {
            saveCurrentImage();
        } else {
            ToastUtils.showShortToast(app, R.string.network_not_available);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultObj) {
        // Only download-image marks are handled, and only the finished and error statuses lead to
        // a toast; any other status does nothing.
        if (taskMark instanceof DownloadGalleryImageTaskMark) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                String localPath = null;
                // A null or non-string result leaves localPath null, which is treated as a failed
                // save below.
                if (resultObj != null && resultObj instanceof String)
                    localPath = (String) resultObj;
                if (StringUtils.isEmpty(localPath)) {
                    ToastUtils.showShortToast(app, R.string.news_detail_save_gallery_fail);
                } else {
                    //如果获取到图片路径，更新图片和路径缓存，显示toast
                    DownloadGalleryImageTaskMark downloadMark = (DownloadGalleryImageTaskMark) taskMark;
                    // The URL comes from the index stored in the task mark rather than
                    // currentIndex, because the user may have paged to another image while the
                    // download ran.
                    String url = detail.getContentList().get(downloadMark.getIndex()).getImageUrl();
                    // Caching the path by URL lets saveCurrentImage report it later for the same
                    // image without downloading again.
                    app.getDownloadedImagePaths().getValues().put(url, localPath);
                    ToastUtils.showShortToast(app, getResources().getString(R.string.news_detail_save_gallery_ok, localPath));
                    // Asks the media scanner to add the saved file to the media store, using a
                    // file URI built from the local path.
                    app.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localPath)));
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                //失败，
                if (e != null && e.getExCode() == 11) {
                    // For exception code 11 the exception's own message is shown; any other code,
                    // or a null exception, gets the generic failure text.
                    ToastUtils.showShortToast(app, e.getExMessage());
                } else {
                    ToastUtils.showShortToast(app, R.string.news_detail_save_gallery_fail);
                }
            }
        }
    }

    private void saveCurrentImage() {
        List<GalleryItem> items = detail.getContentList();
        // A null or empty list, or an index past its end, returns without any toast; with 5
        // images, currentIndex 5 stops here.
        if (items == null || items.isEmpty() || currentIndex >= items.size()) return;
        String imageUrl = items.get(currentIndex).getImageUrl();
        String folder = app.getNewsController().getDownloadDir();
        // The mark is requested per news id and image index, and its status below decides whether
        // this image still needs downloading.
        DownloadGalleryImageTaskMark downloadMark = app.getNewsTaskPool().downloadGalleryImageMark(detail.getNewsId(), currentIndex);
        // Any status other than HANDLE_OVER, including an earlier error, starts a new download
        // with this view as the result receiver.
        if (downloadMark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            //下载
            ToastUtils.showShortToast(app, getResources().getString(R.string.img_loading_option));
            app.getNewsTaskManager().downloadGalleryImage(this, downloadMark, imageUrl, folder);
        } else {
            //提示用户已保存
            String path = app.getDownloadedImagePaths().getValues().get(imageUrl);
            ToastUtils.showShortToast(app, getResources().getString(R.string.news_detail_save_gallery_ok, path));
        }
    }

    public void show() {
        // Only a view that is not already visible is animated, so repeated show events do not
        // restart the animation.
        if (getVisibility() != VISIBLE) {
            ViewOffsetUtils.animateVisibility(GalleryDetailDownloadView.this, true, 200, 100);
        }
    }

    public void hide() {
        // hide animates only when the view is not already GONE, whereas gone switches to GONE at
        // once without animation.
        if (getVisibility() != GONE) {
            ViewOffsetUtils.animateVisibility(GalleryDetailDownloadView.this, false, 200, 0);
        }
    }

    public void gone() {
        setVisibility(GONE);
    }
}
