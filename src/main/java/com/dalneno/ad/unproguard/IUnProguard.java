package com.dalneno.ad.unproguard;

/**
 * Marker for SDK classes whose names and members must survive obfuscation.
 */
public interface IUnProguard {
}
