/*
 * Holds the ContentModule for the content SDK and registers as a task result receiver.
 * receiveResult has an empty body here. isInvalidCountry treats a null country as invalid and
 * otherwise returns the country's own isInvalid result.
 */
package com.dalneno.android.contentsdk.manager;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.ServiceManager;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * ContentSDK内容管理器
 * */
public class ContentManager extends ServiceManager implements TaskResultReceiver {
    private static final boolean debug = DebugLog.enabled;

    protected ContentModule contentModule;

    public ContentManager(AMApplication application, ContentModule contentModule) {
        super(application);
        this.contentModule = contentModule;

        if (debug) {
            DebugLog.log("ContentSDK", "ContentManager constructor");
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object obj) {
    }

    /**
     * The null check runs first, so country.isInvalid() is only called on a non-null object; for
     * example, null returns true without any call.
     */
    public boolean isInvalidCountry(CountryInfo country) {
        return country == null || country.isInvalid();
    }

}
