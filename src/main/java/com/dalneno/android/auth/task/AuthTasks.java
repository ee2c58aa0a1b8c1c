/*
 * Runs authentication and profile operations as background tasks through the inherited
 * AbstractServiceTask support. Every public method follows one pattern: if TaskExecution reports a
 * task running for the given mark, the receiver is bound to it through findAndBind; otherwise a
 * result handler wrapping the receiver is built, createTask pairs it with the mark and an
 * operation name string, and execute is called with the service followed by the method's own
 * arguments. The marks come from TaskMarkFactory. Exceptions are caught and printed, so callers
 * must accept a null TaskExecution.
 */
package com.dalneno.android.auth.task;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthConfig;
import com.dalneno.android.auth.callback.NameUpdateTask;
import com.dalneno.android.auth.callback.HeadImgUpdateTask;
import com.dalneno.android.auth.callback.ProfileSyncTask;
import com.dalneno.android.auth.callback.SignInUserResultTask;
import com.dalneno.android.auth.callback.UpdateCachedUserTask;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.EmptyTracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class AuthTasks extends AbstractServiceTask {

    private AuthModule authModule;

    /**
     * application and service go to AbstractServiceTask; the methods below read them as inherited
     * fields.
     */
    public AuthTasks(AMApplication application, IService service, AuthModule authModule) {
        super(application, service);
        this.authModule = authModule;
    }

    // Device sign-in: binds to a running task, otherwise starts one.
    public TaskExecution runTask(TaskResultReceiver resultReceiver, ATaskMark mark) {
        // Stays null if isRunning, findAndBind or createTask throws; if only execute throws, the
        // task already created is still returned.
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                // No arguments follow the service here, while signInByVerification uses the same
                // SignInUserResultTask handler with a phone number and code.
                task = createTask(new SignInUserResultTask(application, resultReceiver), mark, "signInByDevice", null);
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Same join-or-start flow as runTask, but with the signInByVerification operation name;
     * phoneNum and vCode are passed to execute in that order.
     */
    public TaskExecution signInByVerification(TaskResultReceiver resultReceiver, ATaskMark mark,
                                              String phoneNum, String vCode) {
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                SignInUserResultTask signInUserResultTask = new SignInUserResultTask(application, resultReceiver);
                task = createTask(signInUserResultTask, mark, "signInByVerification", null);
                task.execute(service, phoneNum, vCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Takes the narrower VerificationCodeTaskMark, which TaskMarkFactory builds anew on each call;
     * results reach the receiver through an EmptyTracker.
     */
    public TaskExecution requestVerificationCode(TaskResultReceiver resultReceiver, VerificationCodeTaskMark mark,
                                                 String phoneNum) {
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                EmptyTracker emptyTracker = new EmptyTracker(application, resultReceiver);
                task = createTask(emptyTracker, mark,
                        "requestVerificationCodeByAuth", null);
                task.execute(service, phoneNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Sends the header URL to modifyUserHeaderByAuth, with a HeadImgUpdateTask handling the
     * result.
     */
    public TaskExecution modifyUserHeader(TaskResultReceiver resultReceiver, ATaskMark mark,
                                          String headerUrl) {
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {

                HeadImgUpdateTask headImgUpdateTask = new HeadImgUpdateTask(application, resultReceiver);
                task = createTask(headImgUpdateTask, mark,
                        "modifyUserHeaderByAuth", null);
                task.execute(service, headerUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Sends the nickname to modifyNickNameByAuth, with a NameUpdateTask handling the result.
     */
    public TaskExecution modifyNickName(TaskResultReceiver resultReceiver, ATaskMark mark,
                                        String nickName) {
        TaskExecution task = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {

                NameUpdateTask nameUpdateTask = new NameUpdateTask(application, resultReceiver);
                task = createTask(nameUpdateTask, mark,
                        "modifyNickNameByAuth", null);
                task.execute(service, nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Here the task variable lives inside the try, so any exception, even one thrown by execute
     * after the task was created, yields null.
     */
    public TaskExecution fetchUserInfo(TaskResultReceiver resultReceiver, ATaskMark mark) {
        try {
            TaskExecution task = null;

            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                task = createTask(new UpdateCachedUserTask(application, resultReceiver), mark, "fetchUserInfoByAuth", null);
                task.execute(service);
            }
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the whole AuthConfig as the single argument to bindWxByAuth; ProfileSyncTask handles
     * the result.
     */
    public TaskExecution bindWx(TaskResultReceiver resultReceiver, ATaskMark mark, AuthConfig authConfig) {
        try {
            TaskExecution task = null;

            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                task = createTask(new ProfileSyncTask(application, resultReceiver), mark, "bindWxByAuth", null);
                task.execute(service, authConfig);
            }
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes no arguments and reports through an EmptyTracker, like requestVerificationCode;
     * returns null on any exception.
     */
    public TaskExecution signOut(TaskResultReceiver resultReceiver, ATaskMark mark) {
        try {
            TaskExecution task = null;

            if (TaskExecution.isRunning(mark)) {
                task = findAndBind(resultReceiver, mark);
            } else {
                task = createTask(new EmptyTracker(application, resultReceiver), mark, "signOut", null);
                task.execute(service);
            }
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
