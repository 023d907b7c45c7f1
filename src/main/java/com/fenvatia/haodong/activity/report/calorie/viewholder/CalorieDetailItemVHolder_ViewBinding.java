/*
 * Looks up the entry row's layout, icon, name, description and kcal views by id and stores them in
 * the holder. Row clicks go to onViewClicked through a Butter Knife DebouncingOnClickListener,
 * which drops rapid repeated clicks. unbind clears the fields and removes the listener, and a
 * wrong id or view type makes the constructor throw.
 */
package com.fenvatia.haodong.activity.report.calorie.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CalorieDetailItemVHolder_ViewBinding<T extends CalorieDetailItemVHolder> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener from the same view.
   */
  private View calorieItemView;

  @UiThread
  public CalorieDetailItemVHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The row is fetched as a View first because it is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.calorie_item_rl, "field 'calorieItemRl' and method 'onViewClicked'");
    target.calorieItemRl = Utils.castView(view, R.id.calorie_item_rl, "field 'calorieItemRl'", RelativeLayout.class);
    calorieItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.kcalTv = Utils.findRequiredViewAsType(source, R.id.kcal_tv, "field 'kcalTv'", AlignBottomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calorieItemRl = null;
    target.iconIv = null;
    target.nameTv = null;
    target.descTv = null;
    target.kcalTv = null;

    calorieItemView.setOnClickListener(null);
    calorieItemView = null;

    this.target = null;
  }
}
