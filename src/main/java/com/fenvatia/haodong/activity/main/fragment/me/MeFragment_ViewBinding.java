/*
 * Connects a MeFragment to its inflated layout: the constructor finds each required view, casts it
 * into the fragment's field and attaches a listener that calls the matching handler. Every view
 * given a listener is also kept in a private field, so unbind can detach the listener and drop the
 * reference. unbind then nulls the fragment's fields and its own target, which makes a second
 * unbind an error.
 */
package com.fenvatia.haodong.activity.main.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Views kept only so unbind can remove the listeners attached in the constructor.
   */
  private View avatarClickView;
  private View nameClickView;
  private View helpView;
  private View myDevicesView;
  private View introduceView;
  private View settingView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View resourceId;
    View resourceId3;
    View resourceId5;
    View resourceId6;
    // findRequiredView throws if the id is missing from the layout, quoting this description in
    // the message; castView checks the type in the same way.
    resourceId = Utils.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'toInfoActivity'");
    target.avatarIv = Utils.castView(resourceId, R.id.avatar_iv, "field 'avatarIv'", ImageDraweeView.class);
    avatarClickView = resourceId;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable posted by
    // the previous click has run, so a quick double tap calls the handler once.
    resourceId.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInfoActivity();
      }
    });
    // Bound as a field only, with no listener.
    target.redDotView = Utils.findRequiredViewAsType(source, R.id.me_red_dot_view, "field 'redDotView'", ImageDraweeView.class);
    resourceId3 = Utils.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'toInfoActivity'");
    target.nameTv = Utils.castView(resourceId3, R.id.name_tv, "field 'nameTv'", TextView.class);
    nameClickView = resourceId3;
    // The name label calls the same handler as the avatar.
    resourceId3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInfoActivity();
      }
    });
    target.avatarLl = Utils.findRequiredViewAsType(source, R.id.avatar_ll, "field 'avatarLl'", LinearLayout.class);
    resourceId5 = Utils.findRequiredView(source, R.id.my_devices_ll, "field 'myDevicesLl' and method 'startSearch'");
    target.myDevicesLl = Utils.castView(resourceId5, R.id.my_devices_ll, "field 'myDevicesLl'", RelativeLayout.class);
    myDevicesView = resourceId5;
    resourceId5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
    resourceId6 = Utils.findRequiredView(source, R.id.use_help_ll, "field 'useHelpLl' and method 'helpClick'");
    target.useHelpLl = Utils.castView(resourceId6, R.id.use_help_ll, "field 'useHelpLl'", LinearLayout.class);
    helpView = resourceId6;
    resourceId6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    View use_setting_ll = Utils.findRequiredView(source, R.id.use_setting_ll, "field 'useSettingLl' and method 'toSetting'");
    target.useSettingLl = Utils.castView(use_setting_ll, R.id.use_setting_ll, "field 'useSettingLl'", LinearLayout.class);
    settingView = use_setting_ll;
    use_setting_ll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });

    // This layout gets a listener but no field, so unbind clears its listener without nulling
    // anything in the fragment.
    View my_watch_introduce_layout = Utils.findRequiredView(source, R.id.my_watch_introduce_layout, "method 'toIntroduce'");
    introduceView = my_watch_introduce_layout;
    my_watch_introduce_layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIntroduce();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    final T target = this.target;
    // A null target marks a binding already cleared, so unbinding twice is rejected.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulls all seven fields set in the constructor, including redDotView, which showRedDot checks
    // for.
    target.avatarIv = null;
    target.redDotView = null;
    target.nameTv = null;
    target.avatarLl = null;
    target.myDevicesLl = null;
    target.useHelpLl = null;
    target.useSettingLl = null;

    // Listeners are removed so the views no longer reach back to the fragment through the
    // handlers.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    myDevicesView.setOnClickListener(null);
    myDevicesView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    introduceView.setOnClickListener(null);
    introduceView = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
