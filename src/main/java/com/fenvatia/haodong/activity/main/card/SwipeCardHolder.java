/*
 * Abstract holder that adds swipe hooks for state binding, action binding and swipe start and end.
 * setPosition stores the given value directly.
 */
package com.fenvatia.haodong.activity.main.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SwipeCardHolder<T extends RecyclerView.ViewHolder>
        extends CardViewHolder {
    public SwipeCardHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setPosition(int pos) {
        this.position = pos;
    }

    public abstract void bindSwipeState();

    public abstract void bindSwipeActions();

    public abstract void onSwipeStart();

    public abstract void onSwipeEnd();

}
