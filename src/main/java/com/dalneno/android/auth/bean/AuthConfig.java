/*
 * Mutable holder for six string settings of the auth setup: app id, app key, app secret, redirect
 * URI, scope and sign key. Each field starts as null and has a plain getter and setter with no
 * checks, so null or empty values are accepted and callers must fill every field before use.
 */
package com.dalneno.android.auth.bean;

/**
 * 认证配置
 * 
 * 
 */
public class AuthConfig {

	private String appId;
	private String appKey;
	private String appSecret;
	private String redirectUri;
	private String scope;
	private String signKey;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

}
