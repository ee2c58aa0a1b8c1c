/*
 * In-memory holder for the current AuthUser and a retry budget of five. setUser ignores a null
 * user or one with an empty session id and keeps the previous user; an accepted user restarts the
 * budget.
 */
package com.dalneno.android.auth.cache;

import android.text.TextUtils;

import com.dalneno.android.auth.bean.AuthUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证缓存
 * 
 * 
 */
public class AuthCache {
	private final static int MAX_RETRY_COUNT = 5;
	private int remainingRetries = MAX_RETRY_COUNT;

	private AuthUser user;

	public AuthUser getUser() {
		return user;
	}

	public void setUser(AuthUser user) {
		if (user == null || TextUtils.isEmpty(user.getSessionId()))
			return;

		this.user = user;
		this.remainingRetries = MAX_RETRY_COUNT;
	}

	/**
	 * Returns true five times in a row, then false until resetRetries or an accepted setUser;
	 * clear leaves the count as it is.
	 */
	public boolean consumeRetry() {
		if (remainingRetries <= 0)
			return false;

		remainingRetries--;

		return true;
	}

	public void resetRetries() {
		this.remainingRetries = MAX_RETRY_COUNT;
	}

	private Map<String, Object> extras = new HashMap<String, Object>();

	public void clear() throws Exception {
		this.user = null;
	}

}
