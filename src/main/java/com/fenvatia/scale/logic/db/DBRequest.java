/*
 * Holds one unit of work for DBFactory's background queue. The caller fills in the action, the
 * class, the rows, the query builder and the listener. The worker thread reads these and stores
 * the result for the listener.
 */
package com.fenvatia.scale.logic.db;

import com.j256.ormlite.stmt.StatementBuilder;

import java.util.ArrayList;
import java.util.List;

public class DBRequest<T> {
    private int action;
    private Class<T> clazz;
    private IDBManagerListener iListener;
    /**
     * Rows only accumulate here: addObj and setObj both append and never clear.
     */
    private List<T> objects = new ArrayList<T>();
    private StatementBuilder<Object, ?> queryBuilder;
    private Object result;
    /**
     * This defaults to true, so an async request notifies change listeners unless told otherwise.
     */
    private boolean needListenChange = true;
    
    public void addObj(T obj) {
        objects.add(obj);
    }

    public List<T> getObj() {
        return objects;
    }

    public void setObj(List<T> obj) {
        if (obj != null)
            objects.addAll(obj);
    }

    /**
     * Returns the most recently added row. For example, after adding a, b and c this gives c; with
     * no rows it gives null.
     */
    public T getOne() {
        if (objects.size() > 0)
            return objects.get(objects.size() - 1);
        return null;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public IDBManagerListener getiListener() {
        return iListener;
    }

    public void setiListener(IDBManagerListener iListener) {
        this.iListener = iListener;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public StatementBuilder<Object, ?> getQueryBuilder() {
        return queryBuilder;
    }

    public void setQueryBuilder(StatementBuilder<Object, ?> queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    public boolean isNeedListenChange() {
        return needListenChange;
    }

    public void setNeedListenChange(boolean needListenChange) {
        this.needListenChange = needListenChange;
    }

}
