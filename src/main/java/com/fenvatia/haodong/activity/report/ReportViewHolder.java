/*
 * Base list-row holder for the report screens: bind injects annotated views with ButterKnife, and
 * setViewValue loads image views from a URL string or a resource id before deferring to the base
 * holder.
 */
package com.fenvatia.haodong.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.common.adapter.BaseViewHolder;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public abstract class ReportViewHolder<T> extends BaseViewHolder {

  public ReportViewHolder() {
  }

  /**
   * The passed view is ignored; views are bound later in bind.
   */
  public ReportViewHolder(View view) {
  }

  @Override
  public void bind(View view, int position) {
    super.bind(view, position);
    ButterKnife.bind(this, view);
  }

  @Override
  public boolean setViewValue(View view, Object object) {
    if (view instanceof ImageDraweeView) {
      ImageDraweeView draweeView = (ImageDraweeView) view;
      if (object instanceof String) {
        draweeView.setImageUrl((String) object);
      } else if (object instanceof Integer) {
        draweeView.setImageResId(((Integer) object).intValue());
      }
    }
    return super.setViewValue(view, object);
  }

  public void setData(T data){
  }

  protected void reset(){}
}
