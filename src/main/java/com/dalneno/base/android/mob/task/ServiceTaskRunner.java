/*
 * Creates and looks up asynchronous tasks that run a service method chosen by name. createTask
 * resolves the name by reflection against the service object, caching the Method. It then wraps
 * the Method with the task mark, tracker and extra in a TaskExecution, which the caller executes
 * with the target and arguments. dispatch finds a task already running for a mark and points its
 * tracker at a new receiver.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.Tracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ServiceTaskRunner {

    public static final String TAG = "b";

    protected AMApplication imContext;
    /** The same application as imContext, under the names the task factories use. */
    protected AMApplication application;
    protected AMApplication app;
    protected IService service;
    /** The same service, under the name AdTaskCreator uses. */
    protected IService serviceClient;
    protected Map<String, Method> methodCache = new HashMap<String, Method>();

    public ServiceTaskRunner(AMApplication context, IService service) {
        this.imContext = context;
        this.application = context;
        this.app = context;
        this.service = service;
        this.serviceClient = service;
    }

    /**
     * 派发一个有标记[mark]的任务
     *
     * @param receiver
     * @param mark
     * @return
     */
    public static TaskExecution dispatch(TaskResultReceiver receiver, ATaskMark mark) {
        // Returns null when no task is running for the mark, leaving the caller nothing to rebind.
        return findAndBind(receiver, mark);
    }

    /**
     * 查找并绑定到任务监听上
     *
     * @param receiver
     * @param mark
     * @return
     */
    protected static TaskExecution findAndBind(TaskResultReceiver receiver,
                                               ATaskMark mark) {
        TaskExecution execution = TaskExecution.findTask(mark);
        if (execution != null) {
            Tracker tracker = execution.getListener();
            // The receiver is swapped only when it differs; a running task without a tracker is
            // returned unchanged.
            if (tracker != null && tracker.getReceiver() != receiver) {
                tracker.setReceiver(receiver);
            }
        }
        return execution;
    }

    protected TaskExecution createTask(Tracker tracker, ATaskMark taskMark, String methodName, Object extra) {
        Method method = this.findMethod(methodName);
        TaskExecution execution = new TaskExecution(taskMark, method);
        execution.setListener(tracker);
        execution.setExtra(extra);
        return execution;
    }

    /**
     * The first public method with the name wins, so overloads are not told apart. Inherited
     * public methods are searched too, and a name found once is served from the cache afterwards;
     * an unknown name throws NoSuchMethodError.
     */
    private Method findMethod(String taskDescription) {
        Method method = this.methodCache.get(taskDescription);
        if (method == null) {
            // 按方法名查找并缓存
            for (Method m : this.service.getClass().getMethods()) {
                if (m.getName().equals(taskDescription)) {
                    this.methodCache.put(taskDescription, m);
                    method = m;
                    break;
                }
            }
        }
        if (method == null) {
            throw new NoSuchMethodError("unknow method : " + taskDescription);
        }
        return method;
    }

}
