/*
 * Callback contract that receives a database result as an untyped Object.
 */
package com.fenvatia.scale.logic.db;

public interface IDBManagerListener {
	public void onResult(Object result);
}
