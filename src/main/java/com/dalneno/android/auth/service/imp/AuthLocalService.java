/*
 * Turns each account call of AuthHttpService into the value the app uses and keeps the raw
 * user-info text of successful sign-ins. The three calls that return full user info share
 * saveUserInfo. The rest pass the HTTP service's result or ActionException straight through.
 */
package com.dalneno.android.auth.service.imp;

import android.text.TextUtils;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.parser.UserInfoParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

import java.nio.charset.Charset;

/**
 * Methods are invoked by name from AuthTasks. Each delegates to AuthHttpService; a reply carrying
 * the full user info is parsed with UserInfoParser and, when it holds a session id, stored as is
 * in SharedPrefStore, where AuthManager.loadCachedUser reads it back.
 */
public class AuthLocalService extends LocalMobService implements IService {

	private AuthHttpService httpService;
	private AuthModule authModule;

	public AuthLocalService(AuthHttpService httpService, AMApplication imContext, AuthModule authModule) {
		super(httpService, imContext);
		this.httpService = httpService;
		this.authModule = authModule;
	}

	public AuthUser signInByDevice() throws ActionException {
		return saveUserInfo(httpService.signInByDevice());
	}

	public AuthUser signInByVerification(String phoneNum, String vCode) throws ActionException {
		return saveUserInfo(httpService.signInByVerification(phoneNum, vCode));
	}

	public AuthUser fetchUserInfoByAuth() throws ActionException {
		return saveUserInfo(httpService.fetchUserInfo());
	}

	public void requestVerificationCodeByAuth(String phoneNum) throws ActionException {
		httpService.requestVerificationCode(phoneNum);
	}

	/**
	 * @param path local image file to upload
	 * @return the new avatar path
	 */
	public String modifyUserHeaderByAuth(String path) throws ActionException {
		return httpService.modifyUserHeader(path);
	}

	/**
	 * The nickname and WeChat binding replies are returned without being stored, so the saved user
	 * info stays as it was until a later sign-in or fetchUserInfoByAuth.
	 */
	public AuthUser modifyNickNameByAuth(String nickName) throws ActionException {
		return httpService.modifyNickName(nickName);
	}

	public AuthUser bindWxByAuth(AuthConfig config) throws ActionException {
		return httpService.bindWx(config);
	}

	public void signOut() throws ActionException {
		httpService.signOut();
	}

	/**
	 * The text is parsed first and saved only if it yields a user with a non-empty session id.
	 * Otherwise the stored info stays as it was, yet the parsed user, possibly null, is still
	 * returned.
	 */
	private AuthUser saveUserInfo(String userInfo) throws ActionException {
		UserInfoParser parser = new UserInfoParser();
		// Encoded back as UTF-8, the inverse of AuthHttpService.toText.
		parser.parserJson(userInfo.getBytes(Charset.forName("utf-8")));
		AuthUser user = parser.getUser();
		if (user != null && !TextUtils.isEmpty(user.getSessionId())) {
			authModule.getAuthSharedPrefManager().saveUserInfo(userInfo);
		}
		return user;
	}
}
