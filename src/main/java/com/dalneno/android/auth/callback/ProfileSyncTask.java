/*
 * Copies name and avatar from a returned AuthUser into the cached user and the saved user info.
 * Each field is checked separately, so one can be updated while the other keeps its stored value.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.util.StringUtils;

/**
 * 绑定微信结果处理: 返回的昵称和头像同步到缓存用户和保存的用户信息; 空值不覆盖
 */
public class ProfileSyncTask extends AbstractTracker {

    public ProfileSyncTask(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        AuthUser profile = (AuthUser) result.getResult();
        if (profile == null)
            return;

        AuthModule module = (AuthModule) application.getModule("auth_module");
        AuthUser user = module.getAuthCache().getUser();
        // An empty name keeps the stored name; the avatar below follows the same rule under the
        // key avatarUrl.
        if (!StringUtils.isEmpty(profile.getName())) {
            // The saved user info is updated even when no user is cached.
            if (user != null) {
                user.setName(profile.getName());
            }
            module.getAuthSharedPrefManager().updateUserInfo("name", profile.getName());
        }
        if (!StringUtils.isEmpty(profile.getHeadImg())) {
            if (user != null) {
                user.setHeadImg(profile.getHeadImg());
            }
            module.getAuthSharedPrefManager().updateUserInfo("avatarUrl", profile.getHeadImg());
        }
    }
}
