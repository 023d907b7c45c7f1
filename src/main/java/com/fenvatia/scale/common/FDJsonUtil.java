/*
 * Thin fastjson wrapper that turns objects into JSON text and JSON text back into a given class.
 */
package com.fenvatia.scale.common;

import com.alibaba.fastjson.JSON;

public class FDJsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
