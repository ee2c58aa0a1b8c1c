/*
 * Completes a sign-in: stamps the user with the provider type taken from the task mark, makes that
 * user the cached user and saves the type.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 登录结果处理: 用户写入AuthCache(重置重试次数), 登录类型写入SharedPrefStore。
 * 用户信息原文已由AuthLocalService保存。
 */
public class SignInUserResultTask extends AbstractTracker {

    public SignInUserResultTask(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        AuthUser user = (AuthUser) result.getResult();
        // A null result leaves both the cached user and the saved type unchanged.
        if (user == null)
            return;

        // Device sign-in runs under DeviceAuthTaskMark and keeps provider type 0.
        ATaskMark mark = result.getMark();
        // Example: a SignInForUserTaskMark with provider type 2 gives 2; a mark of any other class
        // gives 0.
        int providerType = mark instanceof SignInForUserTaskMark ? ((SignInForUserTaskMark) mark).getProviderType() : 0;
        // Set before caching, so the cached user and the saved type always hold the same value.
        user.setProviderType(providerType);

        AuthModule module = (AuthModule) application.getModule("auth_module");
        module.getAuthCache().setUser(user);
        module.getAuthSharedPrefManager().saveUserType(providerType);
    }
}
