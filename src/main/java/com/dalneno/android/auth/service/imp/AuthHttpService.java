/*
 * Sends the account requests of the auth server at BASE_DOMAIN, which getDefaultHostUrl hands to
 * the base service as the host for the relative paths built by AuthProtocolFactory. Each method
 * asks the factory for one request description and sends it. It then either decodes the raw bytes
 * as UTF-8 text or runs a JSON parser over them. The caller gets text, a parsed value, or only an
 * exception.
 */
package com.dalneno.android.auth.service.imp;

import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.parser.PathJsonParser;
import com.dalneno.android.auth.parser.UserProfileParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;

import java.nio.charset.Charset;

/**
 * Each call builds a request through protocolFactory and sends it with requestServiceResource.
 * Calls that answer with the full user info return the reply text, so the local service can keep
 * it; the others parse the reply here. Failures surface as ActionException.
 */
public class AuthHttpService extends HttpMobService {

	// 服务域名
	public static final String BASE_DOMAIN = "http://auth.example/";

	/**
	 * Kept as the concrete factory, besides being passed to the superclass, so its
	 * endpoint-specific builders can be called.
	 */
	private AuthProtocolFactory protocolFactory;

	public AuthHttpService(AMApplication imContext, AuthProtocolFactory protocolFactory) {
		super(imContext, protocolFactory);
		this.protocolFactory = protocolFactory;
	}

	public String signInByDevice() throws ActionException {
		return toText(requestServiceResource(protocolFactory.signInByDevice()));
	}

	public String signInByVerification(String phoneNum, String vCode) throws ActionException {
		return toText(requestServiceResource(protocolFactory.signInByVerification(phoneNum, vCode)));
	}

	public String fetchUserInfo() throws ActionException {
		return toText(requestServiceResource(protocolFactory.fetchUserInfo()));
	}

	public void requestVerificationCode(String phoneNum) throws ActionException {
		byte[] rets = requestServiceResource(protocolFactory.requestVerificationCode(phoneNum));
		// The response is parsed only for its status.
		new JsonResultStateHandler().parserJson(rets);
	}

	/**
	 * The reply is parsed as a user profile, so the returned AuthUser holds what the server sent
	 * back after the change.
	 */
	public AuthUser modifyNickName(String nickName) throws ActionException {
		byte[] rets = requestServiceResource(protocolFactory.modifyNickName(nickName));
		UserProfileParser parser = new UserProfileParser();
		parser.parserJson(rets);
		return parser.getUser();
	}

	/**
	 * Uploads the image file and returns the avatar path the server stored.
	 */
	public String modifyUserHeader(String path) throws ActionException {
		byte[] rets = requestServiceResource(protocolFactory.modifyUserHeader(path));
		PathJsonParser parser = new PathJsonParser();
		parser.parserJson(rets);
		return parser.getPath();
	}

	public AuthUser bindWx(AuthConfig config) throws ActionException {
		byte[] rets = requestServiceResource(protocolFactory.bindWx(config));
		UserProfileParser parser = new UserProfileParser();
		parser.parserJson(rets);
		return parser.getUser();
	}

	/**
	 * This is the same status-only check as requestVerificationCode; nothing local is cleared
	 * here.
	 */
	public void signOut() throws ActionException {
		byte[] rets = requestServiceResource(protocolFactory.signOut());
		new JsonResultStateHandler().parserJson(rets);
	}

	/**
	 * UTF-8 here pairs with the UTF-8 encoding in AuthLocalService.saveUserInfo, which turns the
	 * text back into the same bytes for parsing.
	 */
	private String toText(byte[] rets) {
		return new String(rets, Charset.forName("utf-8"));
	}

	@Override
	protected String getDefaultHostUrl() {
		return BASE_DOMAIN;
	}

}
