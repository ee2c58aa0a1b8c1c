/*
 * Holds one parsed module entry: a fixed key and class name, plus a dependency list and a delay
 * flag that are filled in after construction.
 */
package com.dalneno.base.android.mob.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One &lt;module key name depends delay&gt; entry of the module xml.
 */
public class ModuleInfo {

    private final String key;
    private final String className;
    private final List<String> depends = new ArrayList<String>();
    private boolean delay;

    public ModuleInfo(String key, String className) {
        this.key = key;
        this.className = className;
    }

    public String getKey() {
        return key;
    }

    public String getClassName() {
        return className;
    }

    public void addDepend(String depend) {
        // Appends without checking for duplicates, so a key added twice is listed twice.
        depends.add(depend);
    }

    public List<String> getDepends() {
        // Returns the live list, so changes made by the caller alter this entry.
        return depends;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "ModuleInfo{key=" + key + ", className=" + className + ", depends=" + depends + ", delay=" + delay + '}';
    }
}
