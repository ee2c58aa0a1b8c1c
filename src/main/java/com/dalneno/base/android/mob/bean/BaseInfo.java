/*
 * Gives id-only beans a settable id and an id-based toString.
 */
package com.dalneno.base.android.mob.bean;

/**
 * Base of the simple beans that carry only an id in common.
 */
public class BaseInfo implements NewsItem {

    protected long id;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // getClass() makes each subclass print its own simple name; a subclass named X with id 3
        // prints X{id=3}.
        return getClass().getSimpleName() + "{id=" + id + '}';
    }
}
