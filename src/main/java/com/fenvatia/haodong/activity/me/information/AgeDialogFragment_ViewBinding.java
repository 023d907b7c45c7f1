/*
 * Finds the dialog's views by id, assigns them to its fields, and sends cancel and confirm clicks
 * to onViewClicked through debouncing listeners. unbind reverses all of this and throws if it is
 * called a second time.
 */
package com.fenvatia.haodong.activity.me.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

public class AgeDialogFragment_ViewBinding<T extends AgeDialogFragment> implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	protected T target;

	private View viewCancelTv;

	private View viewSureTv;

	@UiThread
	public AgeDialogFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView and findRequiredViewAsType throw when the id is missing or has the
		// wrong type, and the quoted text names the field in the message.
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
		target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
		viewCancelTv = view;
		// DebouncingOnClickListener suppresses rapid repeated clicks, so onViewClicked cannot run
		// twice for one tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
		target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
		viewSureTv = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.idYearWheel = Utils.findRequiredViewAsType(source, R.id.id_year_wheel, "field 'idYearWheel'", WheelPicker.class);
		target.idMonthWheel = Utils.findRequiredViewAsType(source, R.id.id_month_wheel, "field 'idMonthWheel'", WheelPicker.class);
		target.idDayWheel = Utils.findRequiredViewAsType(source, R.id.id_day_wheel, "field 'idDayWheel'", WheelPicker.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleTv = null;
		target.cancelTv = null;
		target.sureTv = null;
		target.idYearWheel = null;
		target.idMonthWheel = null;
		target.idDayWheel = null;

		// Removing the listeners stops the views from keeping a reference to the fragment after
		// unbinding.
		viewCancelTv.setOnClickListener(null);
		viewCancelTv = null;
		viewSureTv.setOnClickListener(null);
		viewSureTv = null;
	}
}
