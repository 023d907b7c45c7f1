/*
 * Connects the status text, the two end labels and the segment view of the feedback layout to
 * TrainingFeedbackVHolder's fields, and clears them on unbind.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.SegmentChoiceView;

public class TrainingFeedbackVHolder_ViewBinding<T extends TrainingFeedbackVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TrainingFeedbackVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is absent under source or the view is of
    // another type. Any later lookups are then skipped.
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'leftTv'", TextView.class);
    target.segmentView = Utils.findRequiredViewAsType(source, R.id.segment_view, "field 'segmentView'", SegmentChoiceView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the second call finds target already null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    // These four fields are the only ones set in the constructor, so clearing them releases every
    // view this binder assigned.
    target.statusTv = null;
    target.leftTv = null;
    target.segmentView = null;
    target.rightTv = null;

    // Clearing target last stops this binder from holding on to the holder.
    this.target = null;
  }
}
