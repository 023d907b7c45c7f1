package com.fenvatia.scale.ui.base;

/**
 * MVP之Model的基类。用于整个APP的扩展
 */
public interface Model {

    /**
     * MVP里的model可以指定这个
     * {@link BaseModel}
     */
}
