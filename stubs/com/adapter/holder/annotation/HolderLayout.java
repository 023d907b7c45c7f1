/*
 * Stand-in for the in-house adapter library's generator annotations (not published anywhere):
 * marks a row holder with its layout. The generated builders return the same layout from
 * getLayoutId(), so nothing reads this at run time.
 */
package com.adapter.holder.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface HolderLayout {
    int layout();
}
