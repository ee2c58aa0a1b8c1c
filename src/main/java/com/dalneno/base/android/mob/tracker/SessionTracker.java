/*
 * Adds one shared rule for trackers: when a task result carries an exception whose code is 4, 42
 * or 403, the msg_mob_response_session_fail message is sent through the inherited messenger.
 */
package com.dalneno.base.android.mob.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.R;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public abstract class SessionTracker extends Tracker {
    public SessionTracker(AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
    }

    @Override
    protected void handleSessionFailure(TaskResult result) {
        // Results without an exception, and all other codes, produce no message; for example,
        // exCode 500 is ignored.
        if (result.getException() != null) {
            final int exCode = result.getException().getExCode();
            switch (exCode) {
                case 4:
                case 42:
                case 403:
                    messenger.sendMessage(R.id.msg_mob_response_session_fail);
                    break;
            }
        }
    }
}
