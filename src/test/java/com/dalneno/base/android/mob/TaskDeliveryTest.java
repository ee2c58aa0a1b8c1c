/*
 * Checks the task path the modules use. Runner starts an echo call on EchoService through
 * createTask and TaskExecution, with a TaskResultTracker wrapping the Receiver. Once the main
 * looper runs, the receiver gets the mark, any ActionException and the result. A mark holds only
 * one running task, and a second request binds the new receiver to that task. Failure codes are
 * also reported to the application, which TestApplication records in handledMessages. The last
 * test checks that a handler leaving during dispatch does not keep the message from the others.
 */
package com.dalneno.base.android.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.TaskResultTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** A task's outcome reaches the receiver bound to its mark, through TaskExecution and the tracker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TaskDeliveryTest {

    public static class EchoService implements IService {
        public String echo(String s) throws ActionException {
            // An argument starting with "code" fails with the number after those four letters, so
            // "code403" throws code 403. Any other argument comes back upper-cased.
            if (s.startsWith("code")) {
                throw new ActionException(Integer.parseInt(s.substring(4)), "refused");
            }
            return s.toUpperCase();
        }
    }

    /** Starts tasks the way the module task factories do. */
    static class Runner extends ServiceTaskRunner {
        Runner(AMApplication app) {
            super(app, new EchoService());
        }

        TaskExecution echo(TaskResultReceiver receiver, ATaskMark mark, String arg) {
            // A mark whose task is still running is not started again. The new receiver is bound
            // to the existing execution, and that execution is returned.
            if (TaskExecution.isRunning(mark)) {
                return findAndBind(receiver, mark);
            }
            // The task is created under the name of EchoService's method, "echo", and execute
            // passes the service and the argument.
            TaskExecution execution = createTask(new TaskResultTracker(application, receiver), mark, "echo", null);
            execution.execute(service, arg);
            return execution;
        }
    }

    /**
     * Counts its calls and keeps the values of the last one, so a test can tell a receiver that
     * was never called from one that was called twice.
     */
    static class Receiver implements TaskResultReceiver {
        int calls;
        ATaskMark mark;
        ActionException exception;
        Object data;

        @Override
        public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
            calls++;
            this.mark = mark;
            this.exception = exception;
            this.data = extra;
        }
    }

    private TestApplication app;
    private Runner runner;

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread, but the result still waits on the
        // main looper, which each test idles before checking.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (TestApplication) RuntimeEnvironment.getApplication();
        runner = new Runner(app);
    }

    @Test
    public void resultReachesTheReceiverOfTheMark() {
        Receiver receiver = new Receiver();
        ATaskMark mark = new ATaskMark();
        runner.echo(receiver, mark, "news");
        // The background work is already done at this point, yet the mark counts as running until
        // the main looper delivers the result.
        assertTrue(TaskExecution.isRunning(mark));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, receiver.calls);
        assertSame(mark, receiver.mark);
        assertNull(receiver.exception);
        assertEquals("NEWS", receiver.data);
        assertEquals(ATaskMark.HANDLE_OVER, mark.getTaskStatus());
        assertFalse(TaskExecution.isRunning(mark));
    }

    @Test
    public void secondRequestForARunningMarkRebindsTheReceiver() {
        Receiver first = new Receiver();
        Receiver second = new Receiver();
        ATaskMark mark = new ATaskMark();
        TaskExecution running = runner.echo(first, mark, "a");
        // The second call returns the first execution, so "b" never runs and the result "A" goes
        // to the receiver bound last.
        assertSame(running, runner.echo(second, mark, "b"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, first.calls);
        assertEquals(1, second.calls);
        assertEquals("A", second.data);
    }

    @Test
    public void sessionFailureIsReportedToReceiverAndApplication() {
        Receiver receiver = new Receiver();
        ATaskMark mark = new ATaskMark();
        runner.echo(receiver, mark, "code403");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(403, receiver.exception.getExCode());
        assertEquals("refused", receiver.exception.getExMessage());
        assertEquals(ATaskMark.HANDLE_ERROR, mark.getTaskStatus());
        // Code 403 makes the application handle msg_mob_response_session_fail, which
        // TestApplication.onHandleMessage records.
        assertTrue(app.handledMessages.contains(R.id.msg_mob_response_session_fail));
    }

    @Test
    public void otherFailureCodesDoNotEndTheSession() {
        Receiver receiver = new Receiver();
        runner.echo(receiver, new ATaskMark(), "code500");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(500, receiver.exception.getExCode());
        assertFalse(app.handledMessages.contains(R.id.msg_mob_response_session_fail));
    }

    @Test
    public void aListenerLeavingOnAMessageDoesNotKeepItFromTheOthers() {
        final List<Integer> heard = new ArrayList<Integer>();
        app.registerHandler(new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
        // Registered later, so served first; it unregisters itself as a login-retry handler does.
        app.registerHandler(new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Removing itself during delivery must not stop the message from reaching the
                // other handler. The check is that heard ends with exactly one entry.
                app.unregisterHandler(this);
            }
        });
        app.sendEmptyMessage(R.id.msg_mob_status_networkinfo_change);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
    }
}
