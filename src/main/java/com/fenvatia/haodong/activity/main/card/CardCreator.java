/*
 * Base for creators that build card holders by viewType. The constructor makes an empty
 * integer-keyed holder cache and then gets its factory from the subclass's createFactory.
 * Subclasses put holders into the cache through getHolderCache.
 */
package com.fenvatia.haodong.activity.main.card;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class CardCreator {

    /**
     * 用于创建CardViewHolder的工厂
     */
    private CardFactory factory = null;
    /**
     * 缓存的CardViewHolder
     */
    private Map<Integer, CardViewHolder> holderCache = null;

    public CardCreator() {
        holderCache = new HashMap<>();
        // Runs inside the base constructor, before any subclass field initialisers, so a
        // createFactory override must not rely on subclass fields.
        initFactory();
    }

    public Map<Integer, CardViewHolder> getHolderCache() {
        return holderCache;
    }

    /**
     * Empties the cache but keeps the map. The null check only matters if the cache was never
     * created.
     */
    public void clearCache() {
        if (holderCache != null) {
            holderCache.clear();
        }
    }

    private void initFactory() {
        factory = createFactory();
    }

    public CardFactory getFactory() {
        return factory;
    }

    /**
     * 根据viewType创建对应的CardViewHolder
     */
    public abstract CardViewHolder createHolder(int viewType, ViewGroup parent, Context context);

    /**
     * 创建CardFactory
     */
    public abstract CardFactory createFactory();
}
