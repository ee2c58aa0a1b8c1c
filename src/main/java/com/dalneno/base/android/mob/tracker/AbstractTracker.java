/*
 * Base for SessionTracker subclasses that take their runtime class's simple name as their name, so
 * a subclass named FooTracker returns "FooTracker" without overriding getName.
 */
package com.dalneno.base.android.mob.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public abstract class AbstractTracker extends SessionTracker {
    public AbstractTracker(AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

}
