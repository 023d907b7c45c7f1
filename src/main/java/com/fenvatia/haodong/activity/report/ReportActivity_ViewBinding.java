/*
 * Connects the three annotated view fields of ReportActivity to views found under the given root,
 * and clears them again on unbind.
 */
package com.fenvatia.haodong.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.view.DateRadioGroup;
import com.fenvatia.haodong.logic.view.ReportRecyclerView;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.exercise_detail_rv, "field 'mRecyclerView'", ReportRecyclerView.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.mDateRadioGroup = Utils.findRequiredViewAsType(source, R.id.date_radio_group, "field 'mDateRadioGroup'", DateRadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMainTitleLayout = null;
    target.mDateRadioGroup = null;

    this.target = null;
  }
}
