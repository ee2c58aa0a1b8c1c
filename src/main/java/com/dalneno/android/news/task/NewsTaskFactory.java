/*
 * Starts background operations for the news screens and avoids a second task for a mark that is
 * already running. Every public method follows one path: if TaskExecution reports the mark as
 * running, findAndBind attaches the caller's receiver to that task; otherwise a tracker wrapping
 * the application and receiver is built, passed to createTask with an operation name string and
 * null, and the task is started with execute on the shared service plus the method's own
 * arguments. Across methods, only the tracker class, the name string and the execute arguments
 * change. Exceptions are printed and swallowed, so callers get null or a task object rather than a
 * thrown error.
 */
package com.dalneno.android.news.task;

import com.dalneno.android.busybox.task.BusyBoxTaskFactory;
import com.dalneno.android.comment.handler.NoOpTaskHandler;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.tracker.AppValueCallback;
import com.dalneno.android.news.tracker.ArrayListCallback;
import com.dalneno.android.news.tracker.ListAddCallback;
import com.dalneno.android.news.tracker.ListRemoveCallback;
import com.dalneno.android.news.tracker.ListSaveCallback;
import com.dalneno.android.news.tracker.MissionItemCallback;
import com.dalneno.android.news.tracker.MissionListCallback;
import com.dalneno.android.news.tracker.MissionUserCallback;
import com.dalneno.android.news.tracker.MyIncomingCallback;
import com.dalneno.android.news.tracker.PageTaskCallback;
import com.dalneno.android.news.tracker.PlainValueCallback;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.EmptyTracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Declares no fields; the application and service used by every method, along with findAndBind and
 * createTask, come from BusyBoxTaskFactory.
 */
public class NewsTaskFactory extends BusyBoxTaskFactory {

    /**
     * Both values go unchanged to the superclass, and each method below reads the application and
     * service it provides.
     */
    public NewsTaskFactory(AMApplication application, IService service) {
        super(application, service);
    }

    /**
     * Overrides the superclass version. Any exception, even one thrown by execute after the task
     * was created, makes it return null, so null means setup or start failed.
     */
    @Override
    public TaskExecution createShortCutTask(TaskResultReceiver taskReceiver, ATaskMark mark, int commandID, int objType) {
        TaskExecution marker = null;
        try {
            // A running mark gets the new receiver bound to it instead of a second task, so two
            // quick calls with the same mark share one execution and its result.
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                marker = createTask(tracker, mark, "createShortCut", null);
                // commandID and objType are both int and are passed to execute in that order, so
                // swapping the arguments at a call site would not be caught by the compiler.
                marker.execute(service, commandID, objType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return marker;
    }

    /**
     * Unlike createShortCutTask, the catch leaves marker as it was. If createTask threw, null is
     * returned; if execute threw, the task that was already created is returned. The methods down
     * to downloadGalleryImage share this behaviour.
     */
    public TaskExecution submitLogger(TaskResultReceiver taskReceiver, ATaskMark mark) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                marker = createTask(tracker, mark, "submitLogger", null);
                marker.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    /**
     * The flow matches submitLogger and only the name string differs. If both are called with the
     * same mark while one is running, this call binds to that running task instead of starting its
     * own.
     */
    public TaskExecution checkLoggerLimit(TaskResultReceiver taskReceiver, ATaskMark mark) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                marker = createTask(tracker, mark, "checkLoggerLimit", null);
                marker.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    /**
     * The event reaches execute only when a new task starts. If the mark is already running, this
     * event is not used, and the receiver only joins the earlier task.
     */
    public TaskExecution recordLogs(TaskResultReceiver taskReceiver, ATaskMark mark, LogEvent event) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                marker = createTask(tracker, mark, "recordLogs", null);
                marker.execute(service, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    /**
     * Arguments reach execute in declaration order. For example, pushStatistics(r, m, 7, 42L, 3)
     * calls execute(service, 7, 42L, 3). As with recordLogs, these values are dropped when the
     * mark is already running.
     */
    public TaskExecution pushStatistics(TaskResultReceiver taskReceiver, ATaskMark mark, int targetId, long targetUserId, int targetFrom) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                marker = createTask(tracker, mark, "pushStatistics", null);
                marker.execute(service, targetId, targetUserId, targetFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    public TaskExecution pullMessage(TaskResultReceiver taskReceiver, ATaskMark mark) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                // Only the tracker class sets this apart from the EmptyTracker methods above; the
                // start-or-join logic and the lack of extra arguments are the same.
                ArrayListCallback tracker = new ArrayListCallback(application, taskReceiver);
                marker = createTask(tracker, mark, "pullMessage", null);
                marker.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    public TaskExecution stickPullMessage(TaskResultReceiver taskReceiver, ATaskMark mark) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                // Uses ListAddCallback; stickSourceMessage below has the same shape with
                // ListRemoveCallback. Neither passes anything to execute besides the service.
                ListAddCallback tracker = new ListAddCallback(application, taskReceiver);
                marker = createTask(tracker, mark, "stickPullMessage", null);
                marker.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    public TaskExecution stickSourceMessage(TaskResultReceiver taskReceiver, ATaskMark mark) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                ListRemoveCallback tracker = new ListRemoveCallback(application, taskReceiver);
                marker = createTask(tracker, mark, "stickSourceMessage", null);
                marker.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    /**
     * The URLs are used only if a new task starts. A caller that joins a running download gets the
     * result for whatever URLs the first caller passed.
     */
    public TaskExecution downloadGalleryImage(TaskResultReceiver taskReceiver, ATaskMark mark, final String remoteUrl, String localUrl) {
        TaskExecution marker = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                marker = findAndBind(taskReceiver, mark);
            } else {
                PlainValueCallback tracker = new PlainValueCallback(application, taskReceiver);
                marker = createTask(tracker, mark, "downloadGalleryImage", null);
                // The mark itself is passed to execute, before remoteUrl and localUrl, so the
                // running task receives its own mark as a parameter.
                marker.execute(service, mark, remoteUrl, localUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marker;
    }

    /**
     * From here on each method returns from inside the try. Any exception, whether from
     * findAndBind, createTask or execute, therefore yields null rather than a partly started task.
     */
    public TaskExecution praiseNews(TaskResultReceiver taskReceiver, ATaskMark mark, long newsId) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                // Takes a NoOpTaskHandler from the comment package in place of a tracker;
                // createTask accepts it in the same slot.
                NoOpTaskHandler handler = new NoOpTaskHandler(application, taskReceiver);
                TaskExecution marker = createTask(handler, mark, "praiseNews", null);
                marker.execute(service, newsId);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pushAlias is forwarded only when a new task starts and is ignored when the receiver joins a
     * running one.
     */
    public TaskExecution submitPushAlias(TaskResultReceiver taskReceiver, ATaskMark mark, String pushAlias) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                EmptyTracker tracker = new EmptyTracker(application, taskReceiver);
                TaskExecution marker = createTask(tracker, mark, "submitPushAlias", null);
                marker.execute(service, pushAlias);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes an APageTaskMark and passes that same object to execute, so it serves both as the
     * running-task key and as an input the task reads.
     */
    public TaskExecution fetchIncomingList(TaskResultReceiver taskReceiver, APageTaskMark mark) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                ListSaveCallback callback = new ListSaveCallback(application, taskReceiver);
                TaskExecution marker = createTask(callback, mark, "fetchIncomingList", null);
                marker.execute(service, mark);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * posterInfo is passed through without checks; a null value reaches execute as is.
     */
    public TaskExecution generateSharePoster(TaskResultReceiver taskReceiver, ATaskMark mark, BaseNewsItem.ShareInfo.PosterInfo posterInfo) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                PlainValueCallback _tracker = new PlainValueCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "generateSharePoster", null);
                marker.execute(service, posterInfo);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * item goes to execute unchanged and the result is handled by MissionItemCallback. A second
     * call with the same mark while the first runs does not post the new item.
     */
    public TaskExecution postMissionItem(TaskResultReceiver taskReceiver, ATaskMark mark, MissionItem item) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                MissionItemCallback _tracker = new MissionItemCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "postMissionItem", null);
                marker.execute(service, item);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes no arguments beyond the service; MissionListCallback handles the result.
     */
    public TaskExecution fetchMissionList(TaskResultReceiver taskReceiver, ATaskMark mark) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                MissionListCallback _tracker = new MissionListCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "fetchMissionList", null);
                marker.execute(service);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * invitationCode is forwarded as given; if the mark is already running, a different code from
     * this call is not sent.
     */
    public TaskExecution submitInvitationCode(TaskResultReceiver taskReceiver, ATaskMark mark, String invitationCode) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                MissionUserCallback _tracker = new MissionUserCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "submitInvitationCode", null);
                marker.execute(service, invitationCode);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as fetchMissionList, with MyIncomingCallback as the tracker.
     */
    public TaskExecution fetchMyIncoming(TaskResultReceiver taskReceiver, ATaskMark mark) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                MyIncomingCallback _tracker = new MyIncomingCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "fetchMyIncoming", null);
                marker.execute(service);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * loginKey is the only argument to execute, and AppValueCallback handles the result. As
     * elsewhere, a caller that joins a running task cannot change the key used.
     */
    public TaskExecution fetchSystemInformsUnReadCount(TaskResultReceiver taskReceiver, ATaskMark mark, String loginKey) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                AppValueCallback _tracker = new AppValueCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "fetchSystemInformsUnReadCount", null);
                marker.execute(service, loginKey);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors fetchIncomingList: the APageTaskMark is both the running-task key and an execute
     * argument. Only the tracker differs, PageTaskCallback here instead of ListSaveCallback.
     */
    public TaskExecution fetchSystemInformsList(TaskResultReceiver taskReceiver, APageTaskMark mark) {
        try {
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(taskReceiver, mark);
            } else {
                PageTaskCallback _tracker = new PageTaskCallback(application, taskReceiver);
                TaskExecution marker = createTask(_tracker, mark, "fetchSystemInformsList", null);
                marker.execute(service, mark);
                return marker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
