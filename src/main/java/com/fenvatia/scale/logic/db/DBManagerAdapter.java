/*
 * Converts a DBCall into the value a proxied database-interface method returns.
 */
package com.fenvatia.scale.logic.db;

public interface DBManagerAdapter {
    public <T> T aapt(final DBCall returnType);
}
