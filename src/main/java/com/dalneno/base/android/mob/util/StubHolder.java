/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalneno.base.android.mob.util;

public class StubHolder {
}
