/*
 * Connects HeartRateDetailChartVHolder to its inflated layout. The constructor looks up each
 * required view by id, checks its type and writes it into the holder's fields, then sends the info
 * icon's clicks to onViewClicked. unbind reverses this: it nulls every field it set, detaches the
 * click listener and drops the holder reference. The holder's view fields are valid only between
 * construction and unbind, and unbind can succeed once.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateReportView;
import com.fenvatia.haodong.logic.view.CursorDotView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class HeartRateDetailChartVHolder_ViewBinding<T extends HeartRateDetailChartVHolder> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public HeartRateDetailChartVHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, and the
        // quoted text names the field in that error.
        target.restingHeartRateLl = Utils.findRequiredViewAsType(source, R.id.resting_heart_rate_ll, "field 'restingHeartRateLl'", LinearLayout.class);
        target.mReportChartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'mReportChartView'", HeartRateReportView.class);
        target.restingHeartRateNameTv = Utils.findRequiredViewAsType(source, R.id.resting_heart_rate_name_tv, "field 'restingHeartRateNameTv'", TextView.class);
        target.restingHeartRateTv = Utils.findRequiredViewAsType(source, R.id.resting_heart_rate_tv, "field 'restingHeartRateTv'", AlignBottomTextView.class);
        target.averageHeartRateNameTv = Utils.findRequiredViewAsType(source, R.id.average_heart_rate_name_tv, "field 'averageHeartRateNameTv'", TextView.class);
        target.averageHeartRateTv = Utils.findRequiredViewAsType(source, R.id.average_heart_rate_tv, "field 'averageHeartRateTv'", AlignBottomTextView.class);
        target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
        target.cursorValueTv = Utils.findRequiredViewAsType(source, R.id.cursor_value_tv, "field 'cursorValueTv'", TextView.class);
        target.cursorDateTv = Utils.findRequiredViewAsType(source, R.id.cursor_date_tv, "field 'cursorDateTv'", TextView.class);
        target.heartRateDescTv = Utils.findRequiredViewAsType(source, R.id.heart_rate_desc_tv, "field 'heartRateDescTv'", TextView.class);
        target.cursorDotView = Utils.findRequiredViewAsType(source, R.id.cursor_dot_view, "field 'cursorDotView'", CursorDotView.class);
        target.lineView = Utils.findRequiredView(source, R.id.cursor_line_view, "field 'lineView'");
        View view;
        // The icon is found once and used twice: it is cast into heareRateDescIv and kept as
        // clickView so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.heart_rate_desc_iv, "field 'heareRateDescIv' and method 'onViewClicked'");
        target.heareRateDescIv = Utils.castView(view, R.id.heart_rate_desc_iv, "field 'heareRateDescIv'", ImageView.class);
        clickView = view;
        // The debouncing listener ignores further clicks until the main thread has run once after
        // the previous one, so a double tap opens one dialog.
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
        // target is null only after a previous unbind, so a second call throws instead of touching
        // a cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.restingHeartRateLl = null;
        target.mReportChartView = null;
        target.restingHeartRateNameTv = null;
        target.restingHeartRateTv = null;
        target.averageHeartRateNameTv = null;
        target.averageHeartRateTv = null;
        target.mCursorLayout = null;
        target.cursorValueTv = null;
        target.cursorDateTv = null;
        target.heartRateDescTv = null;
        target.cursorDotView = null;
        target.lineView = null;
        target.heareRateDescIv = null;

        // Removing the listener stops the icon from holding this binding and, through it, the
        // holder.
        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
