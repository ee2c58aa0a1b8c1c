/*
 * Maps each account action to a ProtocolWrap that holds the endpoint path and a HashMap of query
 * parameters, plus a File for the avatar upload. AuthHttpService calls one builder per request.
 * Every wrap gets a parameter map, empty when the endpoint takes none, and the map keys are the
 * names the server receives.
 */
package com.dalneno.android.auth.service.imp;

import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.io.File;
import java.util.HashMap;

/**
 * Builds the request description for each account endpoint: a URL path relative to the auth host
 * and its query parameters, or the file to upload. Nothing here sends a request.
 */
public class AuthProtocolFactory extends MobProtocolFactory {

	public AuthProtocolFactory() {
	}

	// 设备登录, 设备信息在公共请求头中
	public ProtocolWrap signInByDevice() {
		ProtocolWrap wrap = new ProtocolWrap();
		// url路径
		wrap.setUrlPath("api/user/deviceLogin/v1");
		// url参数
		wrap.setUrlParams(new HashMap<String, String>());
		return wrap;
	}

	// 获取短信验证码
	public ProtocolWrap requestVerificationCode(String phoneNum) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The phone number goes out as given; no format check is made here.
		params.put("mobile", phoneNum);
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/sendSmsCode/v1");
		wrap.setUrlParams(params);
		return wrap;
	}

	// 手机号+验证码登录
	public ProtocolWrap signInByVerification(String phoneNum, String vCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNum);
		params.put("code", vCode);
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/login/v1");
		wrap.setUrlParams(params);
		return wrap;
	}

	// 获取用户信息
	public ProtocolWrap fetchUserInfo() {
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/getUserInfo/v1");
		wrap.setUrlParams(new HashMap<String, String>());
		return wrap;
	}

	// 修改昵称
	public ProtocolWrap modifyNickName(String nickName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", nickName);
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/modifyName/v1");
		wrap.setUrlParams(params);
		return wrap;
	}

	// 上传头像, 文件以multipart方式发送
	public ProtocolWrap modifyUserHeader(String path) {
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/uploadAvatar/v1");
		wrap.setUrlParams(new HashMap<String, String>());
		// The path is wrapped in a File without checking that it exists or is readable.
		wrap.setFile(new File(path));
		return wrap;
	}

	// 绑定微信, 字段含义见UserInfoActivity.onComplete
	public ProtocolWrap bindWx(AuthConfig config) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each AuthConfig getter feeds the query key on its own line. Only the key reaches the
		// server, so a change to what a getter holds must keep this pairing.
		params.put("unionid", valueOf(config.getAppId()));
		params.put("openid", valueOf(config.getRedirectUri()));
		params.put("nickname", valueOf(config.getSignKey()));
		params.put("gender", valueOf(config.getAppKey()));
		params.put("avatar", valueOf(config.getScope()));
		params.put("city", valueOf(config.getAppSecret()));
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/bindWx/v1");
		wrap.setUrlParams(params);
		return wrap;
	}

	// A null value would fail the URL encoding; an empty one is left out of the query.
	private static String valueOf(String value) {
		// Only bindWx uses this. Every other builder puts its arguments in unchanged, so a null
		// there stays null.
		return value == null ? "" : value;
	}

	// 登出
	public ProtocolWrap signOut() {
		ProtocolWrap wrap = new ProtocolWrap();
		wrap.setUrlPath("api/user/logout/v1");
		wrap.setUrlParams(new HashMap<String, String>());
		return wrap;
	}
}
