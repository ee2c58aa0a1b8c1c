package com.dalneno.base.android.mob.service;

/**
 * Marker of a service whose public methods ServiceTaskRunner invokes by name.
 */
public interface IService {
}
