/*
 * Builds proxies for database-interface types. create checks every declared method up front and
 * returns a dynamic proxy. Each call on the proxy looks up the cached DatabaseMethod for the
 * invoked Method, wraps it with the arguments in a new DBCall, and returns whatever the adapter's
 * aapt makes of that call.
 */
package com.fenvatia.scale.logic.db;

import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DBManager {
    
    /**
     * This cache maps each reflected Method to its parsed DatabaseMethod, so each method is parsed
     * at most once per manager. The ConcurrentHashMap allows lookups without locking.
     */
    private final Map<Method, DatabaseMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<Method, DatabaseMethod<?, ?>>();
    
    private DBManagerAdapter dbManagerAdapter;
    
    public DBManager() {
        
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Context context, final Class<T> database) {
        // Eager validation means DatabaseMethod parses every declared method when the proxy is
        // built, rather than on the method's first call.
        eagerlyValidateMethods(database);
        return (T) Proxy.newProxyInstance(database.getClassLoader(), new Class<?>[] {database}, new InvocationHandler() {
            
            @Override
            public Object invoke( Object proxy,  Method method, @Nullable Object[] args)
                    throws Throwable {
                // Methods declared on Object, such as toString, are run against the handler itself
                // instead of being turned into database calls.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Object[] arg = args ;
                DatabaseMethod<?, ?> databaseMethod = loadDatebaseMethod(database, method);
                DBCall<?> dbCall = new DBCall<>(context, databaseMethod, arg);
                // Whatever aapt returns becomes the return value of the proxied interface method.
                return (Object) getDbManagerAdapter().aapt(dbCall);
            }
        });
    }
    
    public DBManagerAdapter getDbManagerAdapter() {
        if(dbManagerAdapter == null) {
            // The adapter is created lazily, with RxJavaAdapter as the default.
            dbManagerAdapter = new RxJavaAdapter<>();
        }
        return dbManagerAdapter;
    }
    
    private void eagerlyValidateMethods(Class<?> database) {
        for (Method method : database.getDeclaredMethods()) {
            loadDatebaseMethod(database, method);
        }
    }
    
    DatabaseMethod<?, ?> loadDatebaseMethod(Class<?> service, Method method) {
        DatabaseMethod<?, ?> result = serviceMethodCache.get(method);
        if(result != null) return result;
        // This uses double-checked locking: the second lookup inside synchronized stops two
        // threads that both missed from building and storing separate DatabaseMethods for the same
        // Method.
        synchronized (this) {
            result = serviceMethodCache.get(method);
            if(result == null) {
                result = new DatabaseMethod<>(service, this, method);
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }
    
    public static final class Builder {
        private String dbName;
        private int versionCode;
        
        /**
         * This returns a manager built with the no-argument constructor.
         */
        public DBManager build() {
            return new DBManager();
        }
    }

}
