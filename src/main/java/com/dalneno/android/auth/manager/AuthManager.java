/*
 * Account service that works on the module registered as "auth_module". logout wipes the cached
 * user and the stored user info, runTask starts a task through the module's AuthTasks with the
 * device-auth mark, and loadCachedUser rebuilds the user from the stored JSON. Each call looks the
 * module up again and casts it to AuthModule.
 */
package com.dalneno.android.auth.manager;

import android.app.Activity;
import android.content.Intent;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.parser.UserInfoParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.ServiceManager;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 账号服务
 * 
 * 
 */
public class AuthManager extends ServiceManager {

	public AuthManager(AMApplication context) {
		super(context);

	}

	public void init() {

	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void logout() {
		AuthModule module = (AuthModule) core.getModule("auth_module");
		// If clearing the cache throws, the stored user info stays in place, because both steps
		// share one try block.
		try {
			module.getAuthCache().clear();
			module.getAuthSharedPrefManager().clearUserInfo();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void runTask(TaskResultReceiver receiver) {

		AuthModule module = (AuthModule) core.getModule("auth_module");

		module.getServiceWraper().runTask(receiver, module.getTaskMarkPool().getDeviceAuthMark());
	}

	/**
	 * 从本地保存的数据读取用户并写入缓存
	 */
	public AuthUser loadCachedUser() {
		AuthModule module = (AuthModule) core.getModule("auth_module");
		try {
			String json = module.getAuthSharedPrefManager().getUserInfo();
			if (StringUtils.isEmpty(json)) {
				return null;
			}

			byte[] data = json.getBytes("utf-8");
			UserInfoParser infoParser = new UserInfoParser();
			infoParser.parserJson(data);
			AuthUser user = infoParser.getUser();
			// The provider type is set after setUser, but the cache holds this same object, so the
			// cached user gets it too. A user without a session id is still returned even though
			// the cache ignores it. An empty store or a parse error gives null.
			if (user != null) {
				module.getAuthCache().setUser(user);

				user.setProviderType(module.getAuthSharedPrefManager().getUserType());
			}

			return user;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ActionException e) {
			e.printStackTrace();
		}

		return null;
	}

}
