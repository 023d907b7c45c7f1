/*
 * Marks a field with where its bytes sit in a message (start and end index, length), a decode type
 * and a description, all kept at runtime for reflection.
 */
package com.jalrarel.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ByteIndex {
    public String description() default "";

    public int startIndex() default 0;

    public int endIndex() default 0;

    public int length() default 0;

    public int decodeType() default 0;
}
