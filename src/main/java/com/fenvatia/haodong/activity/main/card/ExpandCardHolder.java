/*
 * Abstract holder that adds expand hooks for state binding, action binding and expand start and
 * end. setPosition stores the given value directly.
 */
package com.fenvatia.haodong.activity.main.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ExpandCardHolder<T extends RecyclerView.ViewHolder>
        extends CardViewHolder {
    public ExpandCardHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setPosition(int pos) {
        this.position = pos;
    }

    public abstract void bindExpandState();

    public abstract void bindExpandActions();

    public abstract void onExpandStart();

    public abstract void onExpandEnd();

}
