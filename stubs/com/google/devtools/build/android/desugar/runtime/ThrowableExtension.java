/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android's desugaring tool, not served on
 * Maven Central): on a Java 8 runtime its printStackTrace is the Throwable's own.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
