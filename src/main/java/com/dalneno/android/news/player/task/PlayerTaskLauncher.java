/*
 * Starts or rejoins the background tasks that resolve YouTube and quick-video URLs. Each run
 * method first checks whether a task for the given mark is running. If one is, the receiver is
 * bound to it. Otherwise a task is created that calls the named service method with the listed
 * arguments and reports back through a module callback.
 */
package com.dalneno.android.news.player.task;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.callback.QuickVideoUrlCallback;
import com.dalneno.android.news.player.callback.YoutubeUrlCallback;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class PlayerTaskLauncher extends AbstractServiceTask {
    private PlayerModule playerModule;

    public PlayerTaskLauncher(AMApplication app, IService service,PlayerModule playerModule) {
        super(app, service);
        this.playerModule = playerModule;
    }

    public TaskExecution runFetchYoutubeRealUrl(TaskResultReceiver receiver, ATaskMark mark, String YoutubeId) {
        TaskExecution localExecution = null;
        try {
            // Rejoining only works when callers pass the same mark instance for the same id, as
            // YoutubeMarkCache hands out for YouTube ids.
            if (TaskExecution.isRunning(mark)) {
               localExecution = findAndBind(receiver, mark);
            } else {
                // The method-name string and the execute arguments must match the service method's
                // name and parameter order.
                localExecution = createTask(new YoutubeUrlCallback(playerModule,this.application, receiver), mark, "fetchYoutubeRealUrl", null);
                localExecution.execute(this.service, YoutubeId);
            }
        } catch (Exception e) {
            // Errors are only printed: the return is null if createTask failed, or the created
            // execution if execute threw.
            e.printStackTrace();
        }
        return localExecution;
    }

	public TaskExecution runFetchQuickVideoRealUrl(TaskResultReceiver receiver, ATaskMark mark, String quickVideoHlsUrl,String appId, String appKey) {
		TaskExecution localExecution = null;
		try {
			if (TaskExecution.isRunning(mark)) {
				localExecution = findAndBind(receiver, mark);
			} else {
				localExecution = createTask(
						new QuickVideoUrlCallback(playerModule,this.application,
								receiver), mark, "fetchQuickVideoRealUrl", null);
				localExecution.execute(this.service, quickVideoHlsUrl,appId,appKey);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return localExecution;
	}
}
