package com.dalneno.base.android.mob.util.net;

/**
 * Other name of com.dalneno.base.android.mob.util.network.NetworkUtils.
 */
public class NetworkUtils extends com.dalneno.base.android.mob.util.network.NetworkUtils {
}
