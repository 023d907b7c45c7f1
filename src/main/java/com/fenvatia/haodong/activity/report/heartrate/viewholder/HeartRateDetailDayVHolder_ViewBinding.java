/*
 * Binds HeartRateDetailDayVHolder to its row layout. It finds the date view, the value view and
 * the row container by id, assigns them to the holder's fields and sends row clicks to
 * onViewClicked. unbind clears all three fields, detaches the click listener and drops the holder,
 * and it can succeed only once.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class HeartRateDetailDayVHolder_ViewBinding<T extends HeartRateDetailDayVHolder> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public HeartRateDetailDayVHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", AlignBottomTextView.class);

        View view;
        // The row container is fetched once, cast into heartItemRl and kept as clickView so that
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.heart_item_rl, "field 'heartItemRl' and method 'onViewClicked'");
        target.heartItemRl = Utils.castView(view, R.id.heart_item_rl, "field 'heartItemRl'", RelativeLayout.class);
        clickView = view;
        // The debouncing listener ignores a repeat tap until the main thread has run once, so one
        // quick double tap opens one report.
        clickView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a second unbind, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dateTv = null;
        target.textView = null;
        target.heartItemRl = null;

        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
