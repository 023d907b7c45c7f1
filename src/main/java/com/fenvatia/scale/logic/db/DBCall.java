/*
 * Implements Call for one proxied database-interface method. The method's DatabaseMethod and
 * arguments are stored here. request() hands this object back to DatabaseMethod.toCall, which
 * picks the operation. Queries and counts go straight to the DAO for DatabaseMethod.getEntitie().
 * Writes go through the DBFactory singleton, so its change listeners fire.
 */
package com.fenvatia.scale.logic.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.support.DatabaseResults;
import com.fenvatia.scale.common.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class DBCall<T> implements GenericRowMapper<String[]>, Call {
    
    DatabaseMethod databaseMethod;
    Object[] args;
    Context mContext;
    SimpleResultParse mSimpleResultParse;
    
    DBCall(Context context, DatabaseMethod<T, ?> method, Object[] args) {
        this.databaseMethod = method;
        this.args = args;
        this.mContext = context;
        this.mSimpleResultParse = new SimpleResultParse<>(context);
    }

    /**
     * The method is synchronized, so concurrent request() calls on the same DBCall run one at a
     * time.
     */
    public synchronized Result request() throws SQLException {
        return databaseMethod.toCall(this, args);
    }

    @Override
    public <T> List<T> query(final String query, final String... arguments) throws SQLException {
        Dao dao = DatabaseHelper.getInstance(mContext).getDao(databaseMethod.getEntitie());
        // Each raw row is turned into an entity by SimpleResultParse, using the column names and
        // the string values together.
        return dao.queryRaw(query, new RawRowMapper() {

            @Override
            public Object mapRow(String[] columnNames, String[] resultColumns)
                    throws SQLException {
                return mSimpleResultParse.parseResult(
                        databaseMethod.getEntitie(), columnNames, resultColumns);
            }
        }, arguments).getResults();
    }
    
    @Override
    public <T> boolean insert(T data) {
        if(data == null) {
            throw new NullPointerException("insert null object");
        }
        // A List is batch-created through the list overload with the method's entity class. That
        // overload returns nothing, so this branch reports true even when the batch failed.
        if(data instanceof List<?>) {
            List<T> list = (List<T>) data;
            DBFactory.getInstance(mContext).create(list, databaseMethod.getEntitie(), true);
            return true;
        }
        int len = DBFactory.getInstance(mContext).create(data, true);
        // DBFactory.create returns -1 on a SQL error, so both an error and zero inserted rows give
        // false.
        return len > 0 ? true : false;
    }

    @Override
    public <T> boolean update(T data) {
        if(data == null) {
            throw new NullPointerException("insert null object");
        }
        int len = DBFactory.getInstance(mContext).update(data, true);
        return len > 0 ? true : false;
    }

    @Override
    public <T> boolean delete(T data) {
        if(data == null) {
            throw new NullPointerException("insert null object");
        }
        // Passing a null builder makes DBFactory delete this exact object rather than run a
        // DeleteBuilder.
        int len = DBFactory.getInstance(mContext).delete(data, null, true);
        return len > 0 ? true : false;
    }

    @Override
    public <T> int count() throws SQLException {
        Dao dao = DatabaseHelper.getInstance(mContext).getDao(databaseMethod.getEntitie());
        long counts = dao.countOf();
        // countOf is a long. The cast to int wraps once the count exceeds Integer.MAX_VALUE.
        return (int) counts;
    }

    @Override
    public String[] mapRow(DatabaseResults results) throws SQLException {
        // Each column is copied out as a string by index. For example, a row with 3 columns gives
        // a String[3] in column order.
        int columCount = results.getColumnCount();
        String[] objs = new String[columCount];
        for(int index = 0; index < columCount; index ++) {
            String info = results.getString(index);
            objs[index] = info;
        }
        return objs;
    }

}
