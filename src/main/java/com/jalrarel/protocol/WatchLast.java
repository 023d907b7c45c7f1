/*
 * Runtime-retained method annotation carrying an array of start indexes, defaulting to a single
 * zero.
 */
package com.jalrarel.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WatchLast {

    /**
     * 开始执行索引
     */
    int [] startIndex() default {0};



}
