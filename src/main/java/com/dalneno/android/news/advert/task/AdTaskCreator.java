/*
 * Starts background advert tasks whose work is a service-client method named by string, so
 * "fetchAdSourceList", "fetchAdDataList", "destroyAdvert" and "submitReferrer" must match
 * AdLocalService method names, and each execute argument must match that method's parameters.
 * Every creator first asks TaskExecution whether a task with the same mark is running and, if so,
 * binds the receiver to it instead of starting a duplicate. Result callbacks differ:
 * AdSourceCallback and AdDataCallback process fetched data, and EmptyTracker is used for tasks
 * with no result to store.
 */
package com.dalneno.android.news.advert.task;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.callback.AdDataCallback;
import com.dalneno.android.news.advert.callback.AdSourceCallback;
import com.dalneno.android.news.advert.task.mark.DestroyAdvertTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.EmptyTracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * advert task creator
 */
public class AdTaskCreator extends ServiceTaskRunner {

	private AdModule adModule;

	public AdTaskCreator(
			AdModule adModule,
			AMApplication imContext,
			IService serviceClient) {
		super(imContext, serviceClient);
		this.adModule = adModule;
	}

	public TaskExecution createFetchAdSourceTask(TaskResultReceiver receiver, FetchAdSourceTaskMark taskMark) {
		TaskExecution task = null;
		try {
			// Duplicate detection depends on the mark, which is why marks come from AdTaskMarkPool
			// and are reused for the same logical task.
			if (TaskExecution.isRunning(taskMark)) {
				task = findAndBind(receiver, taskMark);
			}else {
				AdSourceCallback callBack = new AdSourceCallback(adModule, imContext, receiver);
				task = createTask(
						callBack,
						taskMark,
						"fetchAdSourceList",
						null);
				// An empty argument array is passed because fetchAdSourceList takes no parameters.
				task.execute(serviceClient, new Object[]{});
			}
		} catch (Exception e) {
			// If task creation throws, the exception is printed and null is returned, so callers
			// must handle a null task.
			e.printStackTrace();
		}
		return task;
	}

	public TaskExecution createFetchAdDataTask(TaskResultReceiver receiver, ATaskMark taskMark, long placeId) {
		TaskExecution task = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				task = findAndBind(receiver, taskMark);
			}else {
				AdDataCallback callBack = new AdDataCallback(adModule, imContext, receiver);
				task = createTask(
						callBack,
						taskMark,
						"fetchAdDataList",
						null);
				// placeId becomes the adSourceId argument of fetchAdDataList.
				task.execute(serviceClient, placeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	public TaskExecution createDestroyAdvertTask(TaskResultReceiver receiver, DestroyAdvertTaskMark taskMark, long placeId) {
		TaskExecution task = null;
		try {
			if (TaskExecution.isRunning(taskMark)) {
				task = findAndBind(receiver, taskMark);
			}else {
				EmptyTracker callBack = new EmptyTracker(imContext, receiver);
				task = createTask(
                        callBack,
						taskMark,
						"destroyAdvert",
						null);
				// placeId becomes the adSourceId argument of destroyAdvert, which looks up that
				// source's fetch mark to find its cached ads.
				task.execute(serviceClient, placeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

    public TaskExecution createSubmitReferrerTask(TaskResultReceiver receiver, SubmitReferrerTaskMark taskMark, String referrerData) {
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(taskMark)) {
                task = findAndBind(receiver, taskMark);
            }else {
                EmptyTracker callBack = new EmptyTracker(imContext, receiver);
                task = createTask(
                        callBack,
                        taskMark,
                        "submitReferrer",
                        null);
                // The referrer string is passed straight through to AdLocalService.submitReferrer.
                task.execute(serviceClient, referrerData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }
}
