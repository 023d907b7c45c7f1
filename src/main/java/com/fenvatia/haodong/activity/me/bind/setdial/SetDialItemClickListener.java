/*
 * Click listener that forwards a click to its SetDialViewHolder together with the row's item view,
 * whose context the holder uses for the toast.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.view.View;

final class SetDialItemClickListener implements View.OnClickListener{

    private final SetDialAdapter.SetDialViewHolder holder;
    private final View view;

    SetDialItemClickListener(SetDialAdapter.SetDialViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(view,v);
    }
}
