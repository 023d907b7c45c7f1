/*
 * Connects an ExercisePaceVHolder to its layout. It looks up the two text views, the chart and the
 * more button by id, and routes clicks on the more button to onClickMore through a debouncing
 * listener. unbind clears the fields and removes that listener.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.PaceLayout;

public class ExercisePaceVHolder_ViewBinding<T extends ExercisePaceVHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's moreLl field has been nulled.
   */
  private View moreClickView;

  @UiThread
  public ExercisePaceVHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.fastestPaceTv = Utils.findRequiredViewAsType(source, R.id.fastest_pace_tv, "field 'fastestPaceTv'", TextView.class);
    target.averagePaceTv = Utils.findRequiredViewAsType(source, R.id.average_pace_tv, "field 'averagePaceTv'", TextView.class);
    target.paceLayout = Utils.findRequiredViewAsType(source, R.id.pace_layout, "field 'paceLayout'", PaceLayout.class);
    View view;
    // One lookup serves both the moreLl field and the click binding; castView checks that the view
    // is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.more_ll, "field 'moreLl' and method 'onClickMore'");
    target.moreLl = Utils.castView(view, R.id.more_ll, "field 'moreLl'", LinearLayout.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.fastestPaceTv = null;
    target.averagePaceTv = null;
    target.paceLayout = null;
    target.moreLl = null;

    moreClickView.setOnClickListener(null);
    moreClickView = null;

    this.target = null;
  }
}
