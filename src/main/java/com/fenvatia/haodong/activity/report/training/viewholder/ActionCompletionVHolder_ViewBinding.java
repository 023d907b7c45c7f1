/*
 * Connects the action_completion_layout view under a holder's item view to its
 * actionCompletionLayout field, and clears that field again on unbind.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.training.ActionCompletionLayout;

public class ActionCompletionVHolder_ViewBinding<T extends ActionCompletionVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ActionCompletionVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not an ActionCompletionLayout.
    target.actionCompletionLayout = Utils.findRequiredViewAsType(source, R.id.action_completion_layout, "field 'actionCompletionLayout'", ActionCompletionLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionCompletionLayout = null;

    this.target = null;
  }
}
