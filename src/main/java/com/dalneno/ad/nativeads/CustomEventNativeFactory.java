/*
 * Creates custom native ad loaders from a class name by reflection: create resolves the class,
 * checks that it extends CustomEventNative, and has the shared factory instance construct it.
 */
package com.dalneno.ad.nativeads;

import com.dalneno.ad.utils.Preconditions;

import java.lang.reflect.Constructor;

/**
 * Factory responsible for returning fully-constructed custom events.
 */
public class CustomEventNativeFactory {

    /**
     * create always goes through this shared instance, so replacing it changes how every loader is
     * built.
     */
    protected static CustomEventNativeFactory factory = new CustomEventNativeFactory();

    public static CustomEventNative create(String className) throws Exception {

        if (className != null) {
            // A null name returns null, while an unknown class or one that is not a
            // CustomEventNative throws.
            final Class<? extends CustomEventNative> customEventClass = Class.forName(className).asSubclass(CustomEventNative.class);
            return factory.instantiate(customEventClass);
        } else {
            return null;
        }
    }

    protected CustomEventNative instantiate(Class<? extends CustomEventNative> customEventClass) throws Exception {
        Preconditions.checkNotNull(customEventClass);

        // Uses the no-argument constructor made accessible, so a non-public one also works; a
        // class without one throws.
        final Constructor<? extends CustomEventNative> customEventConstructor = customEventClass.getDeclaredConstructor();
        customEventConstructor.setAccessible(true);
        return customEventConstructor.newInstance();
    }
}
