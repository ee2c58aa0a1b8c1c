/*
 * Local service that sets up Google advertising info.
 */
package com.dalneno.android.busybox.service;

import com.dalneno.base.android.mob.service.IService;

public interface IBusyBoxLocalService extends IService {

	void initGoogleAdInfo();

}
