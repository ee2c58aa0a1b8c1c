// Stand-in for the desugar runtime's ThrowableExtension (build-tool internal, not published):
// the calls the desugared code makes, delegating to java.lang.Throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * Delegates straight to Throwable.printStackTrace, unlike the desugar runtime, which on API
     * levels below 19 can also print the suppressed exceptions it recorded itself.
     */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
