/*
 * Handles the result of an avatar change. The new avatar path from the task result is written to
 * the cached user, if there is one, and to the saved user info under the key avatarUrl.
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
 * 头像修改结果处理: 新头像地址写入缓存用户和保存的用户信息
 */
public class HeadImgUpdateTask extends AbstractTracker {

    public HeadImgUpdateTask(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        String path = (String) result.getResult();
        // An empty or null path changes nothing, so an empty result never clears the stored
        // avatar.
        if (StringUtils.isEmpty(path))
            return;

        AuthModule module = (AuthModule) application.getModule("auth_module");
        AuthUser user = module.getAuthCache().getUser();
        // When no user is cached, the saved user info is still updated below.
        if (user != null) {
            user.setHeadImg(path);
        }
        module.getAuthSharedPrefManager().updateUserInfo("avatarUrl", path);
    }
}
