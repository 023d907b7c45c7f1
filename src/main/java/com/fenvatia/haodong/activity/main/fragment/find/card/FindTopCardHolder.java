package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.view.View;

/**
 * Holder of the find page's top card (type 101, card_find_top): it has no content of its own, so it
 * behaves as the empty card.
 */
public class FindTopCardHolder extends EmptyCardHolder {

    public FindTopCardHolder(View itemView) {
        super(itemView);
    }
}
