// Stand-in for OnePush's register listener (OnOnePushRegisterListener; OnePush is not served by
// any registry, the project calls it under its obfuscated name core.c): a(code, name) answers
// whether the push platform with this code and name is to be used on this device.
package com.peng.one.push.core;

public interface c {

    boolean a(int platformCode, String platformName);
}
