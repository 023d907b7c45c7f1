/*
 * Turns raw watch bytes into a value of the caller's chosen type.
 */
package com.jalrarel.protocol;

public interface IMTKCall
{
	<T> T sendWatchData(byte[] data);
}
