/*
 * Defines the query, insert, update, delete and count operations that DBCall carries out against
 * one entity's table. Each operation may throw SQLException.
 */
package com.fenvatia.scale.logic.db;

import java.sql.SQLException;
import java.util.List;

public interface Call {

    public <T> List<T> query(final String query, final String... arguments) throws SQLException;
    
    public <T> boolean insert(final T data) throws SQLException;
    
    public <T> boolean update(final T data) throws SQLException;
    
    public <T> boolean delete(final T data) throws SQLException;
    
    public <T> int count() throws SQLException;
}
