/*
 * User record extending BaseUser with a session id, phone number, master account, new-user flag
 * and provider type. AuthCache and AuthModule count a user as logged in only when the session id
 * is non-empty. update copies name, avatar, user id, session id, provider type and master from
 * another user, nulls included, but leaves the telephone and the new-user flag untouched.
 */
package com.dalneno.android.auth.bean;

/**
 * 用户信息
 * 
 * 
 */
public class AuthUser extends BaseUser {

	private String sessionId;

	private String telephone;
	private MasterUser masterUser;
	private boolean newUser = false;
	
	private int providerType;


	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getProviderType() {
		return providerType;
	}

	public void setProviderType(int providerType) {
		this.providerType = providerType;
	}

	public void update(AuthUser user) {
		this.name = user.getName();
		this.headImg = user.getHeadImg();
		this.userId = user.getUserId();
		this.sessionId = user.getSessionId();
		this.providerType = user.getProviderType();
		this.masterUser = user.getMaster();
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public MasterUser getMaster() {
		return masterUser;
	}

	public void setMaster(MasterUser masterUser) {
		this.masterUser = masterUser;
	}
	


	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	//区分设备和其他cpf
	public boolean isOnlyDevice() {
		return false;
	}

}
