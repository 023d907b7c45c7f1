/*
 * Adapts an MTKCallImpl into a result of the caller's chosen type.
 */
package com.jalrarel.protocol;

public interface IMTKManagerAdapter
{
	<T> T aapt(MTKCallImpl mtkCall);
}
