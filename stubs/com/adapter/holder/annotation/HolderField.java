/*
 * Stand-in for the in-house adapter library's generator annotations (not published anywhere):
 * marks a holder field that the generated builder gets a setter for (id: the view the setter also
 * hands the value to). Nothing reads it at run time.
 */
package com.adapter.holder.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface HolderField {
    int id() default 0;
}
