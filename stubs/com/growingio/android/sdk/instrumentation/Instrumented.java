/*
 * Stand-in for GrowingIO's marker of instrumented classes (not served on Maven Central); it marks only.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
