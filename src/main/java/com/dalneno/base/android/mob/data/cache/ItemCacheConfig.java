package com.dalneno.base.android.mob.data.cache;

/**
 * Configuration of an ItemCache; no option is defined yet and callers pass null.
 */
public class ItemCacheConfig {
}
