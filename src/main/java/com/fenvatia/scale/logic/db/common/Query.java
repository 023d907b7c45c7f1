/*
 * Runtime-visible method marker carrying SQL whose colon placeholders are bound, in order, to the
 * method's arguments.
 */
package com.fenvatia.scale.logic.db.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface Query {
    String  value();
}
