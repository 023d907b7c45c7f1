/*
 * Base RecyclerView holder carrying one data item and an integer position, which is -1 until
 * setPosition is called. Each subclass decides how setPosition is stored, when it has data, and
 * how its views are bound.
 */
package com.fenvatia.haodong.activity.main.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardViewHolder<T> extends RecyclerView.ViewHolder {
    public T data = null;
    public int position = -1;

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public T getData() {
        // Returns null whenever the subclass's hasData reports false, even if the data field is
        // set.
        return hasData() ? data : null;
    }

    public abstract void setPosition(int pos);

    public void setData(T data) {
        this.data = data;
    }

    public abstract boolean hasData();

    public abstract void bindViews(View itemView);
}
