/*
 * Factory that returns null from each of the twenty slots. A subclass overrides only the slots it
 * needs, and every other slot still yields null.
 */
package com.fenvatia.haodong.activity.main.card;

import android.view.View;

public class EmptyCardFactory extends CardFactory {

    @Override
    public CardViewHolder createHolder01(View itemView) {
        // The null goes straight back to the caller. FindCardCreator calls setPosition on the
        // result, so it relies on FindCardFactory overriding slots 01 to 04.
        return null;
    }

    @Override
    public CardViewHolder createHolder02(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder03(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder04(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder05(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder06(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder07(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder08(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder09(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder10(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder11(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder12(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder13(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder14(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder15(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder16(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder17(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder18(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder19(View itemView) {
        return null;
    }

    @Override
    public CardViewHolder createHolder20(View itemView) {
        // Slot 20 is the last. A creator needing more than twenty viewTypes has no further method
        // to map to.
        return null;
    }
}
