/*
 * Maps a provider type to a key prefix: when the lowest bit is set, as in 3, the prefix is
 * "device__", otherwise it is empty.
 */
package com.dalneno.android.auth;

import com.dalneno.base.android.mob.util.StubHolder;

/**
 * 键值前缀
 * 
 * 
 */
public class KeyPrefixes extends StubHolder {
	public final static String getKeyPrefix(int providerType) {
		String rtv = "";
		if ((providerType & 1) > 0)
			rtv += "device__";

		return rtv;
	}
}
