/*
 * Binds MyPlanActivity's three required views by id and routes clicks on the customize text
 * through a debouncing listener to the activity's onClick; unbind clears those fields and the
 * listener.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

public class MyPlanActivity_ViewBinding<T extends MyPlanActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public MyPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has another type, and the quoted text
    // names the field in that error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.id_merge_l_recycler_view, "field 'mRv'", LRecyclerView.class);
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.mCustomizedPlanLayout = Utils.findRequiredViewAsType(source, R.id.id_customized_plan_layout, "field 'mCustomizedPlanLayout'", FrameLayout.class);
    // Kept in a field so unbind can remove the click listener set here.
    clickView = Utils.findRequiredView(source, R.id.id_customized_plan_tv, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mMainTitleLayout = null;
    target.mCustomizedPlanLayout = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
