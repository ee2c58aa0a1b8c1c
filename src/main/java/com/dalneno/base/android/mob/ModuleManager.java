/*
 * Creates application modules from their declared class names on demand and caches them by key.
 * addModule records a module's info and builds it at once unless it is delayed. getModule first
 * builds the module's dependencies recursively, then constructs it, builds it and registers it
 * with the application as a handler. All methods lock the manager; Java locks are reentrant, so
 * the recursive dependency calls on the same thread don't block.
 */
package com.dalneno.base.android.mob;

import com.dalneno.base.android.mob.bean.ModuleInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the modules declared in the module xml. A module is created by reflection with
 * (AMApplication, String key), after the modules it depends on, built and registered as a message
 * handler. Modules without delay are created when added, delayed ones on first getModule.
 */
public class ModuleManager {

    private static final String TAG = "ModuleManager";

    private final AMApplication application;
    private final Map<String, ModuleInfo> moduleInfos = new HashMap<String, ModuleInfo>();
    /**
     * Insertion order puts a dependency before the module needing it: when A depends on B, the
     * order is B, A.
     */
    private final Map<String, LongLiveInitializer> modules = new LinkedHashMap<String, LongLiveInitializer>();

    public ModuleManager(AMApplication application) {
        this.application = application;
    }

    public synchronized void addModule(String key, ModuleInfo info) {
        moduleInfos.put(key, info);
        if (!info.isDelay()) {
            getModule(key);
        }
    }

    public synchronized LongLiveInitializer getModule(String key) {
        LongLiveInitializer module = modules.get(key);
        if (module != null) {
            return module;
        }
        ModuleInfo info = moduleInfos.get(key);
        if (info == null) {
            return null;
        }
        try {
            for (String depend : info.getDepends()) {
                // Only a direct self-dependency is skipped; an unknown dependency key just returns
                // null and the build goes on.
                if (!depend.equals(key)) {
                    getModule(depend);
                }
            }
            Constructor<?> constructor = Class.forName(info.getClassName()).getConstructor(AMApplication.class, String.class);
            module = (LongLiveInitializer) constructor.newInstance(application, key);
            // Kept before it is built, so a module reaching itself through getModule during its
            // init gets this instance.
            modules.put(key, module);
            module.buildModule();
            application.registerHandler(module);
            if (DebugLog.isDebug) DebugLog.info(TAG, "module built: " + info);
            return module;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // On failure the result is null if construction failed. If only the build failed, it
            // is the instance already stored in modules, which later getModule calls return
            // without building again.
            return module;
        }
    }

    /**
     * The modules created so far, in creation order.
     */
    public synchronized Map<String, LongLiveInitializer> getLongLiveModules() {
        return new LinkedHashMap<String, LongLiveInitializer>(modules);
    }
}
