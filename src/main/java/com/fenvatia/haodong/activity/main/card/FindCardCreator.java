/*
 * Singleton CardCreator for the find cards. createHolder inflates the layout for viewType 101 to
 * 104, builds the holder through slots 01 to 04 of FindCardFactory, stores the viewType as its
 * position and caches it. Any other type gets an EmptyCardHolder cached under 888.
 */
package com.fenvatia.haodong.activity.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.fragment.find.card.EmptyCardHolder;
import com.fenvatia.scale.common.LayoutInflaterUtil;

public class FindCardCreator extends CardCreator {

    /**
     * volatile, together with the double check below, makes the lazily built instance visible to
     * every thread.
     */
    private static volatile FindCardCreator instance = null;

    public static FindCardCreator getInstance() {
        if (instance == null) {
            synchronized (FindCardCreator.class) {
                if (instance == null) {
                    instance = new FindCardCreator();
                }
            }
        }
        return instance;
    }

    /**
     * Still runs the CardCreator constructor, so the factory and cache exist as soon as
     * getInstance returns.
     */
    private FindCardCreator() {

    }

    /**
     * 根据viewType创建对应的CardViewHolder
     */
    @Override
    public CardViewHolder createHolder(int viewType, ViewGroup parent, Context context) {

        switch (viewType) {
            case 101: {
                CardViewHolder cardHolder = getFactory().createHolder01(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_find_top));
                cardHolder.setPosition(viewType);
                // put replaces any earlier holder of the same type, so the cache keeps only the
                // latest one. For example, creating 102 twice leaves the second holder cached.
                getHolderCache().put(viewType, cardHolder);
                return cardHolder;
            }
            case 102: {
                CardViewHolder cardHolder = getFactory().createHolder02(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_find_banner));
                cardHolder.setPosition(viewType);
                getHolderCache().put(viewType, cardHolder);
                return cardHolder;
            }
            case 103: {
                CardViewHolder cardHolder = getFactory().createHolder03(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_find_plan));
                cardHolder.setPosition(viewType);
                getHolderCache().put(viewType, cardHolder);
                return cardHolder;
            }
            case 104: {
                CardViewHolder cardHolder = getFactory().createHolder04(LayoutInflaterUtil.inflateView(context, parent,
                        R.layout.card_find_costom));
                cardHolder.setPosition(viewType);
                getHolderCache().put(viewType, cardHolder);
                return cardHolder;
            }
            default: {
                EmptyCardHolder emptyHolder = new EmptyCardHolder(new View(context));
                // Every unknown viewType shares key 888, so only the most recent empty holder
                // stays cached.
                getHolderCache().put(888, emptyHolder);
                return emptyHolder;
            }
        }
    }

    /**
     * 创建CardFactory
     */
    @Override
    public CardFactory createFactory() {
        // Called once from the CardCreator constructor. The returned factory is kept for the
        // creator's lifetime.
        return new FindCardFactory();
    }
}
