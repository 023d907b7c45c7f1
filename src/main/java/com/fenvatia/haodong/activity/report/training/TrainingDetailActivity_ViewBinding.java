/*
 * Connects TrainingDetailActivity's views and click handlers to a source view. It fills the list
 * and title-bar fields and sends clicks on the back and share icons to onClickBack and
 * onClickShare through debouncing listeners. unbind undoes this by clearing the fields, listeners
 * and target, so calling unbind a second time throws IllegalStateException.
 */
package com.fenvatia.haodong.activity.report.training;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class TrainingDetailActivity_ViewBinding<T extends TrainingDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners set in the constructor.
   */
  private View backView;

  private View shareView;

  @UiThread
  public TrainingDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.exercise_detail_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_left_iv, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_right_iv, "method 'onClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMainTitleLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
