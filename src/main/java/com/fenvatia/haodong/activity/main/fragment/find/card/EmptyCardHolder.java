/*
 * A card holder that binds no views, reacts to no expand events and reports through hasData that
 * it has no content. FindTopCardHolder reuses it unchanged for the top card.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.view.View;

import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;

/**
 * Holder for a card type the page does not know: it shows nothing.
 */
public class EmptyCardHolder extends ExpandCardHolder {

    public EmptyCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindExpandState() {
    }

    @Override
    public void bindExpandActions() {
    }

    @Override
    public void onExpandStart() {
    }

    @Override
    public void onExpandEnd() {
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void bindViews(View itemView) {
    }
}
