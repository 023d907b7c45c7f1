/*
 * Turns an interface of sender methods into a dynamic proxy whose calls become commands handed to
 * an adapter. create first builds a MTKSenderMethod for every declared method of the interface and
 * caches each one by its Method in a shared map, so later calls reuse it. Each proxied call looks
 * up that cached entry and wraps it with the context, arguments and Method in an MTKCallImpl. It
 * returns whatever the adapter's aapt gives back for that call. The adapter defaults to an
 * MTKRxJavaAdapter created on first use.
 */
package com.jalrarel.protocol;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fenvatia.scale.common.LogUtils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MTKRxManager {

    private IMTKManagerAdapter mtkManagerAdapter;
    /**
     * Filled eagerly by create and read by each proxied call; a ConcurrentHashMap so the fast-path
     * lookup needs no lock.
     */
    private final Map<Method, MTKSenderMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    public MTKRxManager() {

    }

    public <T> T create(final Context context, final Class<T> senderClass) {
        // Runs before the proxy exists so every declared method is parsed once up front and
        // proxied calls hit the cache.
        eagerlyValidateMethods(senderClass);
        return  (T) Proxy.newProxyInstance(senderClass.getClassLoader(), new Class[]{senderClass},
                new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, @Nullable Object[] argsg) throws Throwable {
                        Logger.debug("bledata","newProxyInstance! args "+argsg);
                            // If the method is a method from Object then defer to normal invocation.
                            if (method.getDeclaringClass() == Object.class) {
                                // Methods declared by Object, such as toString or hashCode, are
                                // invoked reflectively on the handler instead of being sent as
                                // commands.
                                return method.invoke(this, argsg);
                            }
                            // get MTKSenderMethod of sendermodel by method
                            MTKSenderMethod<?, ?> sm = loadMTKSenderMethod(senderClass, method);
                            // create call and execute
                            MTKCallImpl call = new MTKCallImpl<>(context, sm, argsg, method);
                            // The adapter decides the proxy's return value, so interface return
                            // types must match what aapt produces for the call.
                            return getMTKManagerAdapter().aapt(call);
                        }
                });

    }

    public IMTKManagerAdapter getMTKManagerAdapter() {
        // Lazy default, so a caller only gets an MTKRxJavaAdapter if no adapter was set before the
        // first call.
        if(mtkManagerAdapter==null){
            mtkManagerAdapter = new MTKRxJavaAdapter();
        }
        return mtkManagerAdapter;
    }

    private void eagerlyValidateMethods(Class<?> service) {
        Method[] declaredMethods = service.getDeclaredMethods();
        for (Method method : declaredMethods) {
            loadMTKSenderMethod(service,method);

        }
    }



    MTKSenderMethod<?, ?> loadMTKSenderMethod(Class<?> senderClass,Method method) {
        MTKSenderMethod<?, ?> result = serviceMethodCache.get(method);
        if (result != null) return result;
        // Re-checks under the lock so two threads missing the cache at once cannot both construct
        // and store an entry for the same method.
        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = new MTKSenderMethod(senderClass,this,method);
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }


    public static final class Builder {
        private String dbName;
        private int versionCode;


        public MTKRxManager build() {

            return new MTKRxManager();
        }
    }

}
