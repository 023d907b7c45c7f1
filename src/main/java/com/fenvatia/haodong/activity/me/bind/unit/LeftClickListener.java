/*
 * Title-bar click listener that reports each click to the GrowingIO agent and then passes the
 * clicked view to BindUnitSettingActivity.onTitleClick.
 */
package com.fenvatia.haodong.activity.me.bind.unit;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LeftClickListener implements View.OnClickListener {

  private final BindUnitSettingActivity activity;

  LeftClickListener(BindUnitSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(View p0) {
    VdsAgent.onClick(this,p0);
    activity.onTitleClick(p0);
  }
}
