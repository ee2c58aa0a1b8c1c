/*
 * Serializable holder for what every user has: display name, avatar address, user id and token.
 * The getters and setters do no validation, so any field may be null, and subclasses add their own
 * fields.
 */
package com.dalneno.android.auth.bean;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class BaseUser implements Serializable {

	protected String name;
	protected String headImg;
	protected String userId;
	protected String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
