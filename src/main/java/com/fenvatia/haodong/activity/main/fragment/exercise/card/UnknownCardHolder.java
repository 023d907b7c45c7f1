package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.view.View;

import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;

/**
 * Holder for a card type the exercise page does not know: it shows nothing.
 */
public class UnknownCardHolder extends SwipeCardHolder {

    public UnknownCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindSwipeState() {
    }

    @Override
    public void bindSwipeActions() {
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void bindViews(View itemView) {
    }
}
