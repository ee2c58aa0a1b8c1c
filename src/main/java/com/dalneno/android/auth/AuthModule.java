/*
 * Auth module that builds an AuthServiceFactory and exposes its cache, preference store, task
 * runner, task marks and AuthManager through getters. doBuildModule creates the factory, and every
 * getter reads that field, so the other methods need doBuildModule to have run first or they hit a
 * null field. doInitModule then initialises the AuthManager, and initForLongLive wipes the task
 * marks and the cached user. Login state is judged from the in-memory cache alone.
 */
package com.dalneno.android.auth;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.android.auth.manager.AuthManager;
import com.dalneno.android.auth.manager.AuthServiceFactory;
import com.dalneno.android.auth.pref.SharedPrefStore;
import com.dalneno.android.auth.task.AuthTasks;
import com.dalneno.android.auth.task.TaskMarkFactory;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.LongLiveInitializer;

public class AuthModule extends LongLiveInitializer {

	/**
	 * constructure
	 * 
	 * @param context
	 */
	public AuthModule(AMApplication context, String authority) {
		super(context, authority);
	}

	private AuthServiceFactory beanManager;

	@Override
	protected void doBuildModule() throws Exception {

		beanManager = new AuthServiceFactory(application, this);

	}

	@Override
	protected void doInitContext() throws Exception {

	}

	@Override
	protected void doInitModule() throws Exception {

		getAuthManager().init();

	}

	@Override
	public void initForLoginOut() {
	}

	@Override
	public void initForLongLive() {
		getTaskMarkPool().clear();
		// A failure while clearing the cache is printed and swallowed, but an exception from
		// clearing the task marks above is not caught.
		try {
			getAuthCache().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String TAG() {

		return null;
	}

	@Override
	protected void subHandleMessage(Message msg) {

	}

	@Override
	public TaskMarkFactory getTaskMarkPool() {
		return getAuthBeanManager().getTaskMarkPool();
	}

	public SharedPrefStore getAuthSharedPrefManager() {
		return beanManager.getSharedPrefManager();
	}

	@Override
	public AuthTasks getServiceWraper() {
		return getAuthBeanManager().getServiceWrapper();
	}

	public AuthCache getAuthCache() {
		return beanManager.getAuthCache();
	}

	public AuthManager getAuthManager() {
		return getAuthBeanManager().getAuthManager();
	}

	/**
	 * @return the beanManager
	 */
	public AuthServiceFactory getAuthBeanManager() {
		return beanManager;
	}

	/**
	 * True only when a user is cached and its session id is non-empty; for example, a cached user
	 * whose session id is "" gives false.
	 */
	public boolean isLogin() {
		AuthUser authUser = getAuthCache().getUser();
		if (authUser == null)
			return false;
		if (TextUtils.isEmpty(authUser.getSessionId())) {
			return false;
		}
		return true;
	}

}
