/*
 * Factory that maps each auth component class to a new instance and hands the application and the
 * module to the components that need them. Components are reached through getBean, so building
 * AuthTasks first requests AuthLocalService, which in turn requests AuthHttpService.
 */
package com.dalneno.android.auth.manager;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.android.auth.pref.SharedPrefStore;
import com.dalneno.android.auth.service.imp.AuthHttpService;
import com.dalneno.android.auth.service.imp.AuthLocalService;
import com.dalneno.android.auth.service.imp.AuthProtocolFactory;
import com.dalneno.android.auth.task.AuthTasks;
import com.dalneno.android.auth.task.TaskMarkFactory;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;

/**
 * 账号服务管理
 * 
 * 
 */
public class AuthServiceFactory extends CoreComponent {



	public AuthServiceFactory(AMApplication context, AuthModule module) {
		super(context);
		this.module = module;
	}

	private AuthModule module;

	/**
	 * Classes are matched with ==, so a subclass of a listed type does not match here; it goes to
	 * the parent's createBean along with every unlisted class. Each branch's unchecked cast to T
	 * follows from the class it compared against.
	 */
	@Override
	protected <T> T createBean(Class<T> c, String name) {

		if (c == SharedPrefStore.class) {
			return (T) new SharedPrefStore(application);
		}
		if (c == TaskMarkFactory.class) {

			return (T) new TaskMarkFactory();
		}
		if (c == AuthTasks.class) {

			// getLocalService runs while AuthTasks is being created, so the local and HTTP
			// services are requested before AuthTasks exists.
			return (T) new AuthTasks(application, getLocalService(), module);
		}
		if (c == AuthHttpService.class) {
			return (T) new AuthHttpService(application, new AuthProtocolFactory());
		}
		if (c == AuthLocalService.class) {
			return (T) new AuthLocalService(getHttpService(), application, module);
		}

		if (c == AuthCache.class) {
			return (T) new AuthCache();
		}

		if (c == AuthManager.class) {

			return (T) new AuthManager(application);
		}

		return super.createBean(c, name);
	}

	public TaskMarkFactory getTaskMarkPool() {
		return getBean(TaskMarkFactory.class);
	}

	public SharedPrefStore getSharedPrefManager() {
		return getBean(SharedPrefStore.class);
	}

	public AuthTasks getServiceWrapper() {
		return getBean(AuthTasks.class);
	}

	public AuthLocalService getLocalService() {
		return getBean(AuthLocalService.class);
	}

	public AuthHttpService getHttpService() {
		return getBean(AuthHttpService.class);
	}

	public AuthCache getAuthCache() {
		return getBean(AuthCache.class);
	}

	public AuthManager getAuthManager() {
		return getBean(AuthManager.class);
	}

}
