/*
 * Gives AMApplication what it needs to start in tests. The module list comes from the news app's
 * modules.xml, and one MobConfig and one TaskMarkCache are created per application. The
 * PreferenceStore is made on first request. The other hooks return null or 0, or do nothing, and
 * every handled message id is appended to handledMessages for tests to inspect.
 */
package com.dalneno.base.android.mob;

import android.os.Message;

import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.db.PreferenceStore;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

/** Test application: the framework's AMApplication loading the app's res/xml/modules.xml; records the message ids it handles. */
public class TestApplication extends AMApplication<CoreComponent, PreferenceStore, ServiceManager, AbstractServiceTask,
        TaskMarkCache, MobConfig, ReportManager> {

    public final List<Integer> handledMessages = new ArrayList<Integer>();
    private final MobConfig config = new MobConfig();
    private final TaskMarkCache taskMarks = new TaskMarkCache();
    private PreferenceStore store;

    /**
     * Points the framework at the news app's module list, which ModuleLoadingTest expects to find
     * built.
     */
    @Override public int getXmlResId() { return com.dalneno.android.news.R.xml.modules; }
    @Override public int getStateXmlResId() { return 0; }
    @Override public String getAppKey() { return null; }
    @Override public String getAppName() { return "test"; }
    @Override public MobConfig getAppConfig() { return config; }
    @Override public ServiceManager getTaskConfig() { return null; }
    @Override protected void initModules() { }
    @Override protected void initExtra() { }
    /**
     * Synchronized so that concurrent first calls still create a single PreferenceStore.
     */
    @Override public synchronized PreferenceStore getComponent() {
        if (store == null) store = new PreferenceStore(this);
        return store;
    }
    @Override public TaskMarkCache getTaskScheduler() { return taskMarks; }
    @Override protected CoreComponent createCore() { return new CoreComponent(this); }
    /**
     * Only the message id is kept; TaskDeliveryTest searches this list for the session-failure
     * message.
     */
    @Override protected void onHandleMessage(Message msg) { handledMessages.add(msg.what); }
    @Override protected void onMessageFinished(Message msg) { }
    @Override public void receiveResult(ATaskMark mark, ActionException exception, Object extra) { }
}
