/*
 * Main account user: the shared BaseUser fields plus a telephone number.
 */
package com.dalneno.android.auth.bean;

/**
 * 主帐号信息
 */
public class MasterUser extends BaseUser {

	private String telephone;

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
