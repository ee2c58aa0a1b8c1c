/*
 * Contract for items keyed by a long id; ItemCache uses getId as its map key.
 */
package com.dalneno.base.android.mob.bean;

import java.io.Serializable;

/**
 * An item the caches and browsers keep by id.
 */
public interface NewsItem extends Serializable {

    long getId();
}
