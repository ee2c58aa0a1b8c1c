/*
 * Single-method contract whose process may throw any checked exception, so callers must handle
 * Exception.
 */
package com.dalneno.base.android.mob.component.factory;

import com.dalneno.base.android.mob.bean.NewsItem;

/**
 * A component factory that can also process an item.
 */
public interface AMComponentFactory {

    void process(NewsItem item) throws Exception;
}
