/*
 * Holds one MTKRxManager built with default builder settings and hands out sender proxies through
 * its create method.
 */
package com.jalrarel.protocol;

import android.content.Context;

public class MTKRepositoryManager implements IMTKRepositoryManager {
	private static volatile MTKRepositoryManager instance;

	MTKRxManager mtkManager;

	public MTKRepositoryManager() {
		mtkManager = new MTKRxManager.Builder().build();
	}

	/**
	 * Double-checked locking on the volatile field creates the shared instance at most once across
	 * threads.
	 */
	public static MTKRepositoryManager getInstance() {
		if (instance == null) {
			synchronized (MTKRepositoryManager.class) {
				if (instance == null) {
					instance = new MTKRepositoryManager();
				}
			}
		}

		return instance;
	}

	@Override
	public <T> T obtainMtkSender(Context context, Class<T> cls) {

		return mtkManager.create(context, cls);
	}
}
