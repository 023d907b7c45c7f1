/*
 * Is the base class for per-entity database change listeners. The entity class is read from the
 * subclass's generic type argument. DBFactory matches that class name against changed rows and
 * calls the hooks here, all of which do nothing by default.
 */
package com.fenvatia.scale.logic.db;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 数据库变化监听器
 * **/
public abstract class AbstractDBChange<T> {

    private Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public AbstractDBChange() {
        // This only works for a subclass that names a concrete type, such as new
        // AbstractDBChange<User>() {}. For a raw subclass, getGenericSuperclass returns a plain
        // Class, and the cast throws ClassCastException.
        this.entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public String getEntityName() {
        return entityClass.getName();
    }
    
    public String getEntitySimpleName() {
        return entityClass.getSimpleName();
    }
    
    public Class<T> getEntityClass() {
        return entityClass;
    }

    public void onCreate(T t) {

    }

    public void onUpdate(T t) {

    }

    public void onDelete(T t) {

    }

    /**
     * The no-argument form is what DBFactory calls for bulk or builder-based deletes, where no
     * single row is at hand.
     */
    public void onDelete() {

    }

    public void onCreate(List<T> t) {

    }

    public void onUpdate(List<T> t) {

    }
    
    public void onCreateOrUpdate(List<T> t) {
        
    }
    
}
