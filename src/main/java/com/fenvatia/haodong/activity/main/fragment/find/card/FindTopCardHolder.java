package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.view.View;

import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;

/**
 * Holder of the find page's top card (type 101, card_find_top): it has no content of its own.
 */
public class FindTopCardHolder extends ExpandCardHolder {

    public FindTopCardHolder(View itemView) {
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
