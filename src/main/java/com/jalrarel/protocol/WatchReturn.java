/*
 * Runtime method annotation read by MTKSenderMethod.decodeNew. returnType 1, together with
 * sizeStartIndex and splitLength, selects list decoding; decodeType is not read there.
 */
package com.jalrarel.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WatchReturn {

    /**
     * 1表示按 splitLength 拆分解析为列表，其他值解析为单个对象
     */
    int returnType() default 0;

    int sizeStartIndex() default 0;

    int splitLength() default 0;

    int decodeType() default 0;

}
