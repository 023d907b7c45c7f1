/*
 * Builds an object of clazz from matching arrays of column names and string values.
 */
package com.fenvatia.scale.logic.db;

import java.sql.SQLException;

public interface ResultParse {
	<T> T parseResult(Class<?> clazz,String[] columns,String[] result) throws SQLException;
}
