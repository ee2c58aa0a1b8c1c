/*
 * Shows the signed-in user's profile and WeChat binding state, and lets the user change the avatar
 * or nickname, bind WeChat through ShareSDK, or sign out. onCreate inflates and binds the layout,
 * then initViews renders from the caches; refreshUserInfo re-reads the auth cache and one mission
 * item, and runs again on app messages and after a successful bind. Binding runs bindWeXin, then
 * ShareSDK's showUser, then onComplete, which starts the bind task whose result comes to
 * receiveResult. Sign-out starts a task in userLogout, and receiveResult completes the logout and
 * closes the screen.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.BindWxTaskMark;
import com.dalneno.android.auth.task.mark.SignOutTaskMark;
import com.dalneno.android.busybox.ui.helper.AppLauncher;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.dialog.ModifyHeadDialog;
import com.dalneno.android.news.ui.dialog.ModifyNickNameDialog;
import com.dalneno.android.news.ui.view.NewsImageView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.glide.GlideImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives ShareSDK platform callbacks and auth task results; the app field used throughout is not
 * declared here and comes from the base class.
 */
public class UserInfoActivity extends SwipeBackLayoutBase implements
        PlatformActionListener, TaskResultReceiver {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_telephone)
    TextView tvTelephone;
    @Bind(R.id.me_head_portrait)
    NewsImageView ivHeadPortrait;
    @Bind(R.id.tv_bind_weixin)
    TextView tvBindWeiXinTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_user_info, null));
        // Must follow setContentView so the bound views exist, because initViews uses them
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(getResources().getString(R.string.user_info_title));
        ivHeadPortrait.setDefaultResource(R.drawable.iv_default_user_photo);
        // The transformation has to be set before refreshUserInfo calls loadImage.
        ivHeadPortrait.setTransformations(new GlideImageLoader(app));
        refreshUserInfo(0);
    }

    @Override
    public void dispatchMessage(android.os.Message msg) {
        // The base class handles the message first; only the two success messages trigger a
        // redraw, and all others are ignored here.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.auth_msg_modify_user_info_success:
            case R.id.auth_msg_wx_bind_success:
                refreshUserInfo(0);
                break;
        }
    }

    /**
     * The flag argument is not read. With no cached user, the name and phone views keep their
     * current text; an empty head image URL leaves the default portrait set in initViews.
     */
    public void refreshUserInfo(int flag) {
        AuthUser user = app.getAuthModule().getAuthCache().getUser();
        if (user != null) {
            tvUserName.setText(user.getName());
            tvTelephone.setText(user.getTelephone());
            if (!StringUtils.isEmpty(user.getHeadImg())) {
                ivHeadPortrait.loadImage(user.getHeadImg());
            }
        }
        // The same mission item id is checked in bindWeXin and updated in receiveResult, so its
        // finished state is what marks the account as bound.
        MissionItem item = app.getMissionItemCache().getItem(1000013L);
        if (item != null && item.getHaveFinished()) {
            tvBindWeiXinTip.setText(R.string.user_have_bind_weixin);
            tvBindWeiXinTip.setCompoundDrawables(null, null, null, null);
        } else {
            // The compound drawables cleared in the bound branch are not restored here, so they
            // stay cleared after a later switch to this branch.
            tvBindWeiXinTip.setText(R.string.user_have_not_bind_weixin);
        }
    }

    @OnClick(R.id.btn_user_logout)
    void userLogout() {
        // Passing this as the receiver routes the sign-out result to the SignOutTaskMark branch of
        // receiveResult.
        SignOutTaskMark tk = app.getAuthModule().getTaskMarkPool().getSignOutMark();
        app.getAuthModule().getServiceWraper().signOut(this, tk);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.ly_account_picture)
    void takePhotos() {
        app.onEvent(400044);
        ModifyHeadDialog dialog = new ModifyHeadDialog();
        dialog.show(getSupportFragmentManager(), "take_photo");
    }

    @OnClick(R.id.ly_telephone)
    void telephone() {

    }

    @OnClick(R.id.ly_account_name)
    void modifyNickName() {
        app.onEvent(400045);
        AuthUser user = app.getAuthModule().getAuthCache().getUser();
        Bundle bundle = new Bundle();
        // A cached user is required here; the current name goes to the dialog as the "nickname"
        // argument.
        bundle.putString("nickname", user.getName());
        ModifyNickNameDialog nickNamedialog = new ModifyNickNameDialog();
        nickNamedialog.setArguments(bundle);
        nickNamedialog.show(getSupportFragmentManager(), "modify_nick_name");
    }

    @OnClick(R.id.ly_bind_weixin)
    void bindWeXin() {
        // Returns after a toast when the named package is missing, and returns silently below when
        // the mission item is already finished, so no authorization starts in either case.
        if (!AppLauncher.getInstance().isPackageInstalled(app, "com.tencent.mm")) {
            ToastUtils.showShortToast(app, R.string.uninstall_wexin);
            return;
        }
        MissionItem item = app.getMissionItemCache().getItem(1000013L);
        if (item != null && item.getHaveFinished()) {
            return;
        }
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // Removing the stored account makes showUser request a fresh authorization, and
        // registering this as the listener routes the outcome to onComplete, onError or onCancel.
        weixin.removeAccount(true);
        weixin.setPlatformActionListener(this);
        weixin.SSOSetting(false);
        weixin.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Copies profile fields from the platform database and the exported JSON into an
        // AuthConfig, then starts the bind task with this as the receiver.
        PlatformDb db = platform.getDb();
        String text = platform.getDb().exportData();
        JSONObject json = null;
        try {
            json = new JSONObject(text);
            AuthConfig config = new AuthConfig();
            config.setSignKey(db.getUserName());
            config.setAppKey(db.getUserGender());
            config.setScope(db.getUserIcon());
            config.setAppId(json.optString("unionid",""));
            config.setAppSecret(json.optString("city",""));
            config.setRedirectUri(json.optString("openid",""));
            BindWxTaskMark tk = app.getAuthModule().getTaskMarkPool().getBindWxMark();
            app.getAuthModule().getServiceWraper().bindWx(this, tk, config);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(app, R.string.user_bind_weixin_failed);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showShortToast(app, R.string.user_bind_weixin_failed);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object o) {
        // Only HANDLE_OVER and HANDLE_ERROR are acted on for the bind task; any other status does
        // nothing.
        if (taskMark instanceof BindWxTaskMark) {
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    // Marking the cached item finished makes the refresh below show the bound
                    // text, and makes bindWeXin return early from then on.
                    MissionItem item = app.getMissionItemCache().getItem(1000013L);
                    if (item != null) {
                        item.setHaveFinished(true);
                    }
                    app.getNewsController().triggerMissionTask(1000013L);
                    app.getNewsTaskPool().fetchMissionListMark().reinitTaskMark();
                    refreshUserInfo(0);
                    break;
                case ATaskMark.HANDLE_ERROR:
                    // A missing exception or code 5 shows the generic failure text; any other code
                    // shows the server message.
                    if (e == null || e.getExCode() == 5) {
                        ToastUtils.showShortToast(app, R.string.user_bind_weixin_failed);
                    } else {
                        // Concatenating with "" turns a null message into the text "null" rather
                        // than throwing.
                        ToastUtils.showLongToast(app, "" + e.getExMessage());
                    }
                    break;
            }
        } else if (taskMark instanceof SignOutTaskMark) {
            // The sign-out branch does not check the task status, so it logs out locally whether
            // the task succeeded or failed.
            app.onEvent(400022);
            app.onEvent(400046);
            app.refreshNoticeCaches();
            // Local logout runs before the logout message is broadcast, so receivers of that
            // message see the signed-out state, and finish comes last.
            app.getAuthModule().getAuthManager().logout();
            //发送登出成功消息
            app.sendEmptyMessage(R.id.auth_msg_login_out);
            finish();
        }
    }
}
