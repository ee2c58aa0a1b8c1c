/*
 * Merges a freshly fetched AuthUser into the user held in the auth module's cache, or caches it
 * when none is held, setting its provider type first.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 用户信息获取结果处理: 更新缓存中的用户, 没有缓存用户时直接缓存。
 * 用户信息原文已由AuthLocalService保存。
 */
public class UpdateCachedUserTask extends AbstractTracker {

    public UpdateCachedUserTask(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        // A null result leaves the cache untouched.
        AuthUser user = (AuthUser) result.getResult();
        if (user == null)
            return;

        AuthModule module = (AuthModule) application.getModule("auth_module");
        AuthUser cachedUser = module.getAuthCache().getUser();
        // With no cached user, the reply object itself becomes the cached one, with its provider
        // type taken from shared preferences.
        if (cachedUser == null) {
            user.setProviderType(module.getAuthSharedPrefManager().getUserType());
            module.getAuthCache().setUser(user);
        } else {
            // The server reply carries no provider type; the signed-in one is kept.
            user.setProviderType(cachedUser.getProviderType());
            // The cached instance is updated in place, so anything still holding the earlier
            // reference sees the new values.
            cachedUser.update(user);
        }
    }
}
