/*
 * Base for components whose cached state can be dropped by calling clear.
 */
package com.dalneno.base.android.mob.task;

public abstract class ClearableComponent {

    public abstract void clear();
}
