/*
 * Applies a fetched CloudConfig to the cached channel configuration and records its update time in
 * the application config. A null result is skipped, leaving both the cached values and the last
 * update time as they were.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 云端配置获取任务处理
 * <p/>
 */
public class CloudConfigTaskHandler extends AbstractTracker {

  private static final String TAG = "d";

  public CloudConfigTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {
    CloudConfig cloudConfig = (CloudConfig) result.getResult();
    if (cloudConfig != null) {
      ContentModule sdkModule = (ContentModule) application.getModule("content_module");
      ChannelInfoHolder cloudConfigCache = sdkModule.getCloudConfigCache();
      // Values are copied onto the bean returned by getChannelBean; the holder is not given a new
      // bean object.
      cloudConfigCache.getChannelBean().copyFrom(cloudConfig);
      // Set after the copy, so the stored update time belongs to the config just applied.
      application.getAppConfig().setLastUpdateTime(cloudConfig.getUpdateTime());
    }
  }
}
