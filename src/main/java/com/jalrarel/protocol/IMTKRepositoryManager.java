/*
 * Supplies sender objects of a requested class, bound to a Context.
 */
package com.jalrarel.protocol;

import android.content.Context;

public interface IMTKRepositoryManager {

    <T> T obtainMtkSender(Context context, Class<T> cls);
}
