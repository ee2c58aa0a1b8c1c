// Stand-in for the native librsa behind RSAUtil (a Robolectric shadow), for the start and the tests.
package com.dalneno.stub.host;

import com.dalneno.android.rsa.RSAUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * librsa, RSAUtil's native encrypt that signs the finishtask request, is not in the tree and cannot load in the
 * host's JVM: this stand-in lets the request go out, passing the bytes through (the stand-in server reads no
 * signature).
 */
@Implements(RSAUtil.class)
public class NativeRsa {

    /**
     * Empty, so none of RSAUtil's own static initializer runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] encrypt(byte[] data) {
        return data;
    }
}
