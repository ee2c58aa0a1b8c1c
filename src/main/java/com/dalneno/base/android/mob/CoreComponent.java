/*
 * Holds one instance of each requested class for the application, and creates missing ones through
 * a chain of overridable hooks. On a miss, getInstance calls createInstance, which passes on to
 * createBean, createComponent and finally createService, the reflective default. A subclass that
 * overrides any hook can supply its own instance and defer to super for the rest. The device
 * config, app status and module manager are created once with this component and returned as they
 * are.
 */
package com.dalneno.base.android.mob;

import com.dalneno.base.android.mob.app.status.AppStatus;
import com.dalneno.base.android.mob.config.DeviceConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the components of the application or of a module: one instance per class, created
 * on first request by the factory hook. Subclasses override one of the hook names
 * (createInstance, createBean, createComponent, createService) and fall back to super; the hooks
 * chain to the reflective default. getBean, getComponent and getService are the same lookup as
 * getInstance.
 */
public class CoreComponent {

    protected AMApplication application;
    /** The same application as {@link #application}. */
    protected AMApplication mobApplication;

    /**
     * Keyed by the exact requested class, so asking for an interface and for its implementation
     * gives two separate entries.
     */
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private final DeviceConfig deviceConfig = new DeviceConfig();
    private final AppStatus appStatus = new AppStatus();
    private final ModuleManager moduleManager;

    public CoreComponent(AMApplication application) {
        this.application = application;
        this.mobApplication = application;
        this.moduleManager = new ModuleManager(application);
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getInstance(Class<T> clazz) {
        T instance = (T) instances.get(clazz);
        if (instance == null) {
            instance = createInstance(clazz, clazz.getName());
            // A null result is not cached, so creation is tried again on every later request for
            // that class.
            if (instance != null) {
                instances.put(clazz, instance);
            }
        }
        return instance;
    }

    public <T> T getBean(Class<T> clazz) {
        return getInstance(clazz);
    }

    public <T> T getComponent(Class<T> clazz) {
        return getInstance(clazz);
    }

    public <T> T getService(Class<T> clazz) {
        return getInstance(clazz);
    }

    protected <T> T createInstance(Class<T> clazz, String key) {
        return createBean(clazz, key);
    }

    protected <T> T createBean(Class<T> clazz, String key) {
        return createComponent(clazz, key);
    }

    protected <T> T createComponent(Class<T> clazz, String key) {
        return createService(clazz, key);
    }

    /**
     * Default creation: a public constructor taking the application (or a supertype of it), else
     * the no-arg constructor; null when neither exists or it fails.
     */
    protected <T> T createService(Class<T> clazz, String key) {
        try {
            // getConstructors lists public constructors only, in no fixed order, so when several
            // match, which one is picked is not defined.
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                // isInstance accepts a parameter typed as the application's class or any of its
                // supertypes or interfaces.
                if (params.length == 1 && params[0].isInstance(application)) {
                    return clazz.cast(constructor.newInstance(application));
                }
            }
            // Needs a public no-argument constructor; otherwise the exception is caught below.
            return clazz.newInstance();
        } catch (Exception e) {
            if (DebugLog.isDebug) DebugLog.error("CoreComponent", "cannot create " + key + ": " + e);
            return null;
        }
    }
}
