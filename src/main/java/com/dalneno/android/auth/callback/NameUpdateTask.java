/*
 * Handles the result of a name change. Only the name of the returned AuthUser is used; it goes to
 * the cached user and to the saved user info under the key name.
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
 * 昵称修改结果处理: 新昵称写入缓存用户和保存的用户信息
 */
public class NameUpdateTask extends AbstractTracker {

    public NameUpdateTask(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        AuthUser profile = (AuthUser) result.getResult();
        // A null result, or a result without a name, leaves both stores untouched.
        if (profile == null || StringUtils.isEmpty(profile.getName()))
            return;

        AuthModule module = (AuthModule) application.getModule("auth_module");
        AuthUser user = module.getAuthCache().getUser();
        // When no user is cached, only the saved user info receives the new name.
        if (user != null) {
            user.setName(profile.getName());
        }
        module.getAuthSharedPrefManager().updateUserInfo("name", profile.getName());
    }
}
