/*
 * Checks how AMApplication and ModuleManager build modules. The first test reads TestApplication's
 * modules after start-up and expects the five modules of modules.xml, in a fixed order, with their
 * managers ready. The second test registers two delayed Probe modules on a fresh ModuleManager.
 * Asking for the dependent module builds its dependency first, then the module itself, and each
 * only once. Probe writes every key it builds into a static list, which that test clears before
 * use.
 */
package com.dalneno.base.android.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.base.android.mob.bean.ModuleInfo;
import com.dalneno.base.android.mob.task.ClearableComponent;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Modules are built from res/xml/modules.xml when the application starts, dependencies first, delayed ones on first use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ModuleLoadingTest {

    /**
     * Probe is named in ModuleInfo only by its class name, so it is a public static class with a
     * public (AMApplication, String) constructor. Every hook except doBuildModule does nothing or
     * returns null.
     */
    public static class Probe extends LongLiveInitializer {
        static final List<String> built = new ArrayList<String>();

        public Probe(AMApplication application, String key) {
            super(application, key);
        }

        @Override protected void doBuildModule() { built.add(key); }
        @Override protected void doInitContext() { }
        @Override protected void doInitModule() { }
        @Override protected void subHandleMessage(Message msg) { }
        @Override public void initForLongLive() { }
        @Override public void initForLoginOut() { }
        @Override public String TAG() { return key; }
        @Override public ClearableComponent getTaskMarkPool() { return null; }
        @Override public ServiceTaskRunner getServiceWraper() { return null; }
    }

    @Test
    public void modulesOfTheAppXmlAreBuiltAtStart() {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isInitialized());
        // Comparing the key set as a list checks order too, so the assertion holds only while
        // getLongLiveModules keeps its keys in a fixed order.
        assertEquals(Arrays.asList("content_module", "auth_module", "comment_module", "advert_module", "player_module"),
                new ArrayList<String>(app.getModuleManager().getLongLiveModules().keySet()));
        assertNotNull(((ContentModule) app.getModule("content_module")).getContentBeanManager());
        assertTrue(app.getModule("auth_module") instanceof AuthModule);
        assertTrue(app.getModule("comment_module") instanceof CommentModule);
        assertNotNull(((PlayerModule) app.getModule("player_module")).getPlayerBeanManager());
        // the advert module registers its built-in ad sources while it is built
        assertFalse(((AdModule) app.getModule("advert_module")).getAdSourceCache().getAdSourceIds().isEmpty());
    }

    @Test
    public void delayedModuleIsBuiltOnFirstUseAfterItsDependencies() {
        Probe.built.clear();
        // A new ModuleManager is used so the modules the application already built do not affect
        // what Probe records.
        ModuleManager manager = new ModuleManager((AMApplication) RuntimeEnvironment.getApplication());
        ModuleInfo feature = new ModuleInfo("feature", Probe.class.getName());
        feature.addDepend("base");
        feature.setDelay(true);
        ModuleInfo base = new ModuleInfo("base", Probe.class.getName());
        base.setDelay(true);
        // feature is added before base. Base being built first therefore comes from the
        // dependency, not from the order of the addModule calls.
        manager.addModule("feature", feature);
        manager.addModule("base", base);
        assertTrue(Probe.built.isEmpty());

        LongLiveInitializer module = manager.getModule("feature");
        assertEquals(Arrays.asList("base", "feature"), Probe.built);
        assertSame(module, manager.getModule("feature"));
        // The second getModule returns the cached instance and builds nothing, so the list keeps
        // two entries.
        assertEquals(2, Probe.built.size());
    }
}
