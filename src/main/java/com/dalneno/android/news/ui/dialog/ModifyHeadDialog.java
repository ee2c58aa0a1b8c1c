/*
 * Dialog for changing the user's avatar: the user takes a photo or picks one from the gallery, the
 * image is cropped into a fixed file, and the crop is uploaded through the auth module.
 * onViewCreated prepares the origin and crop files and their Uris, which the click handlers and
 * onActivityResult reuse. Results arrive in onActivityResult under request codes 1 for the camera,
 * 2 for the gallery and 3 for the crop. Code 3 starts the upload, whose outcome comes back to
 * receiveResult.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.task.mark.ModifyUserHeaderTaskMark;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.ImageUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;
import com.mob.tools.utils.FileUtils;

import java.io.File;

/**
 * 修改头像弹窗
 */
public class ModifyHeadDialog
        extends MBaseDialogFragment<NewsApplication>
        implements TaskResultReceiver {

    @Bind(R.id.menu)
    View menuLayout;
    @Bind(R.id.progress)
    View progressLayout;

    /**
     * Fixed names inside the head directory, so each run overwrites the previous photo and crop.
     */
    private File originFile, cropFile;

    private Uri originUri, cropUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title feature is removed before the content is inflated, since requestFeature must
        // precede setting content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_modify_head, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first so menuLayout and progressLayout are set before any result arrives.
        ButterKnife.bind(this, view);
        //初始化图片保存路径
        File dir = new File(app.getNewsController().getPhotoHeadDir());
        originFile = new File(dir, "origin");
        cropFile = new File(dir, "origin_crop");
        originUri = Uri.fromFile(originFile);
        cropUri = Uri.fromFile(cropFile);

        //保证文件夹存在
        if (!dir.exists()) {
            FileUtils.createOrExistsDir(dir);
        }
        //保证原始图片文件存在
        if (!originFile.exists()) {
            // Runs only when the origin file is missing, so an existing file is left alone here.
            FileUtils.createFileByDeleteOldFile(originFile);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.take_photo_from_camera)
    void takePhotoFromCamera() {
        // The camera writes into originUri, and its result returns under request code 1.
        ImageUtils.takePhoto(this, originUri, 1);
    }

    @OnClick(R.id.take_photo_from_gallery)
    void takePhotoFromGallery() {
        ImageUtils.pickFromGallery(this, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step ends the flow with the dialog still open.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // After a camera shot the origin file is cropped into cropUri; the crop result
                // returns under request code 3.
                ImageUtils.cropImage(this,
                        originUri,
                        cropUri,
                        1,
                        1,
                        192,
                        192,
                        3);
                break;
            case 2:
                // The gallery Uri is turned into a path, then back into a file Uri for the crop.
                String originPath = ImageUtils.getImagePath(app, data.getData());
                // When the picked image's path cannot be resolved, nothing happens and the dialog
                // stays open.
                if (originPath == null) break;
                ImageUtils.cropImage(this,
                        Uri.fromFile(new File(originPath)),
                        cropUri,
                        1,
                        1,
                        192,
                        192,
                        3);
                break;
            case 3:
                //上传头像
                uploadHead();
                break;
            default:
                break;
        }
    }

    /**
     * 上传选定的新头像
     */
    private void uploadHead() {
        // The cropped file's path is uploaded with a new task mark, and this dialog receives the
        // result as the TaskResultReceiver.
        ModifyUserHeaderTaskMark taskMark = app.getAuthModule().getTaskMarkPool().createModifyUserHeaderMark();
        app.getAuthModule().getServiceWraper().modifyUserHeader(this, taskMark, cropFile.getAbsolutePath());

    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ex, Object values) {
        // Results for any other task mark are ignored.
        if (taskMark instanceof ModifyUserHeaderTaskMark) {//上传头像完成
            // Resets the layouts to the menu state before closing.
            menuLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            dismiss();
            // Success sends the user-info success message and an error shows a toast; any other
            // status ends with only the dismissal above.
            int taskStatus = taskMark.getTaskStatus();
            switch (taskStatus) {
                case ATaskMark.HANDLE_OVER:
                    sendEmptyMessage(R.id.auth_msg_modify_user_info_success);
                    break;
                case ATaskMark.HANDLE_ERROR:
                    ToastUtils.showLongToast(app, R.string.user_info_upload_head_failed);
                    break;
            }
        }
    }
}
