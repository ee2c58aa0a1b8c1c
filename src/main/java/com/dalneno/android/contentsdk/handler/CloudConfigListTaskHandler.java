/*
 * Writes a returned list of countries into the cloud config cache by clearing and refilling the
 * list that ChannelInfoHolder.getCountries returns. The holder is fetched once in the constructor,
 * so the module must already be registered under content_module when this handler is built, and
 * later results all go to that same holder.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

/**
 * 远程配置信息请求结果处理
 * <p/>
 */
public class CloudConfigListTaskHandler extends AbstractTracker {

    /**
     * Assigned only in the constructor and reused for each result.
     */
    private ChannelInfoHolder cloudConfigCache;

    public CloudConfigListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");
        cloudConfigCache = sdkModule.getCloudConfigCache();
    }

    @Override
    public void handleResult(TaskResult result) {
        //保存到缓存类
        List countries = cloudConfigCache.getCountries();
        // Clearing in place keeps the list object held by the cache, so code sharing that
        // reference sees the new countries.
        countries.clear();
        List result1 = (List) result.getResult();
        countries.addAll(result1);//直接添加到现有缓存引用中
    }
}
