/*
 * Wires WeightDialogFragment's annotated fields to views in its inflated layout and routes taps on
 * the cancel and confirm views to onViewClicked. The constructor runs when the fragment binds.
 * unbind, reached through the fragment's onDestroyView, undoes every field assignment and listener
 * and may run only once.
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

public class WeightDialogFragment_ViewBinding<T extends WeightDialogFragment> implements Unbinder {
  protected T target;

  private View cancelTvView;

  private View sureTvView;

  @UiThread
  public WeightDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw an exception naming the field when the id is absent or the view
    // has another type, so layout mismatches show up at bind time.
    target.idHeightWheel = Utils.findRequiredViewAsType(source, R.id.id_height_wheel, "field 'idHeightWheel'", WheelPicker.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a double tap cannot notify the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
    sureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.idHeightWheel = null;
    target.mTitleTv = null;
    target.cancelTv = null;
    target.sureTv = null;

    // Removing the listeners drops the anonymous classes' references to target, so the old views
    // no longer hold on to the fragment.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    sureTvView.setOnClickListener(null);
    sureTvView = null;

    this.target = null;
  }
}
