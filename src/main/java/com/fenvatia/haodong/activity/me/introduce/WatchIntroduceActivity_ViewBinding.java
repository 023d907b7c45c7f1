/*
 * Connects WatchIntroduceActivity's annotated fields to views in the given source view and sends
 * taps on the close text, the completion text and the close icon to its onViewClicked. Every field
 * is required, so a missing id or a wrong view type throws while binding. unbind reverses each
 * assignment and listener, and it may be called only once because it clears target at the end.
 */
package com.fenvatia.haodong.activity.me.introduce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.RoundPointView;

public class WatchIntroduceActivity_ViewBinding<T extends WatchIntroduceActivity> implements Unbinder {
  protected T target;

  private View closeTvView;

  private View completeTvView;

  private View closeImgView;

  @UiThread
  public WatchIntroduceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndexTv = Utils.findRequiredViewAsType(source, R.id.tv_page_index, "field 'pageIndexTv'", TextView.class);
    // A view that is both a field and a click target is fetched once, cast for the field, and kept
    // in a private field so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mCloseTv' and method 'onViewClicked'");
    target.mCloseTv = Utils.castView(view, R.id.tv_close, "field 'mCloseTv'", TextView.class);
    closeTvView = view;
    // Debouncing drops taps that arrive before the previous one has been handled, so a double tap
    // cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.introduce_complete_tv, "field 'mCompleteTv' and method 'onViewClicked'");
    target.mCompleteTv = Utils.castView(view, R.id.introduce_complete_tv, "field 'mCompleteTv'", TextView.class);
    completeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mCloseImg' and method 'onViewClicked'");
    target.mCloseImg = Utils.castView(view, R.id.img_close, "field 'mCloseImg'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.roundPointView = Utils.findRequiredViewAsType(source, R.id.id_round_point_view, "field 'roundPointView'", RoundPointView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // bottomLine is declared as a plain View, so no type check or cast is needed.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing on a second call makes a repeated unbind visible instead of letting it pass
    // silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.viewPager = null;
    target.pageIndexTv = null;
    target.mCloseTv = null;
    target.mCompleteTv = null;
    target.mCloseImg = null;
    target.roundPointView = null;
    target.tvTitle = null;
    target.bottomLine = null;

    // Detaching the listeners breaks the link from the views back to the activity through the
    // anonymous classes.
    closeTvView.setOnClickListener(null);
    closeTvView = null;
    completeTvView.setOnClickListener(null);
    completeTvView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;

    this.target = null;
  }
}
