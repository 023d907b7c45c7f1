/*
 * Empty generic marker interface that declares no methods for implementers.
 */
package com.fenvatia.scale.common;

public interface Callback<T> {
}
