/*
 * Forwards a click on a dial row to its DialReplaceAdapter view holder, which looks up the
 * position and notifies the select listener.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.view.View;

final class DialReplaceItemClickListener implements View.OnClickListener{

    private final DialReplaceAdapter.DialReplaceViewHolder holder;

    DialReplaceItemClickListener(DialReplaceAdapter.DialReplaceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(v);
    }
}
