/*
 * Copies views from an inflated layout into the fields of a firmware-update screen and connects
 * taps on the update text to that screen's startUpdate call. The constructor does every lookup at
 * once, so the layout passed in must contain each referenced id. unbind then clears the fields and
 * the one listener, and after that the binding cannot be used again.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class BindFirmwareUpdateActivity_ViewBinding<T extends BindFirmwareUpdateActivity>
  implements Unbinder
{
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;
  /**
   * Held only so unbind can detach the click listener from the same view it was attached to.
   */
  private View viewFirmwareUpdateText;
  
  @UiThread
  public BindFirmwareUpdateActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // Required lookups throw when the id is absent from the layout, so a layout that drops any of
    // these ids fails here at bind time rather than later.
    target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field 'mMainTitleLayout'", MainTitleLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.firmware_update_progress_view, "field 'progressView'", UpdateProgressView.class);
    // Fetched untyped first because this one view serves two purposes: it is cast into the field
    // below and it also receives the click listener.
    View view = Utils.findRequiredView(source, R.id.firmware_update_text, "field 'updateTextView' and method 'startUpdate'");
    target.updateTextView = Utils.castView(view, R.id.firmware_update_text, "field 'updateTextView'", AppCompatTextView.class);
    this.viewFirmwareUpdateText = view;
    // The debouncing listener filters taps that arrive in quick succession, so rapid taps do not
    // start the update twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.startUpdate();
      }
    });
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTv'", AppCompatTextView.class);
    target.firmwareInfoLayout = Utils.findRequiredViewAsType(source, R.id.firmware_update_info_layout, "field 'firmwareInfoLayout'", LinearLayout.class);
    target.updatingLayout = Utils.findRequiredViewAsType(source, R.id.firmware_updating_layout, "field 'updatingLayout'", LinearLayout.class);
    target.newestLayout = Utils.findRequiredViewAsType(source, R.id.firmware_update_already_newest_layout, "field 'newestLayout'", LinearLayout.class);
    target.hasUpdateLayout = Utils.findRequiredViewAsType(source, R.id.firmware_update_has_new_layout, "field 'hasUpdateLayout'", LinearLayout.class);
    target.newestTextView = Utils.findRequiredViewAsType(source, R.id.firmware_update_already_newest, "field 'newestTextView'", AppCompatTextView.class);
    target.firmwareImage = Utils.findRequiredViewAsType(source, R.id.firmware_update_image, "field 'firmwareImage'", ImageDraweeView.class);
    target.updatetextLayout = Utils.findRequiredViewAsType(source, R.id.firmware_update_text_layout, "field 'updatetextLayout'", LinearLayout.class);
    target.updatetextaddlayout = Utils.findRequiredViewAsType(source, R.id.firmware_update_text_addlayout, "field 'updatetextaddlayout'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mMainTitleLayout = null;
    target.progressView = null;
    target.updateTextView = null;
    target.versionTv = null;
    target.firmwareInfoLayout = null;
    target.updatingLayout = null;
    target.newestLayout = null;
    target.hasUpdateLayout = null;
    target.newestTextView = null;
    target.firmwareImage = null;
    target.updatetextLayout = null;
    target.updatetextaddlayout = null;
    // Removing the listener drops the anonymous class's reference to target, so the screen is not
    // kept reachable through its own view.
    this.viewFirmwareUpdateText.setOnClickListener(null);
    this.viewFirmwareUpdateText = null;
    this.target = null;
  }
}
