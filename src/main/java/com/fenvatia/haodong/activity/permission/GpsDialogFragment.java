/*
 * Shows a borderless prompt asking the user to turn on location, whose button opens the system
 * location settings screen. When the user comes back and the fragment resumes, it checks the
 * device location state and dismisses itself if location is now on. A registered GpsCloseListener
 * is told when the fragment is destroyed, whatever the reason it closed.
 */
package com.fenvatia.haodong.activity.permission;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;

public class GpsDialogFragment extends DialogFragment implements View.OnClickListener {
  private static final String TAG = "GpsDialogFragment";
  private TextView gpsEnableButton;

  /**
   * Optional; while null, onDestroy notifies nobody.
   */
  private GpsCloseListener listener = null;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_fragment_gps, null, true);
    gpsEnableButton = (TextView) view.findViewById(R.id.gps_enable_button);
    gpsEnableButton.setOnClickListener(this);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The no-title feature must be requested before super.onActivityCreated puts the view into the
    // dialog, because a window rejects feature requests once its content has been set.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // A transparent window background lets the inflated layout's own shape show instead of the
    // default dialog frame.
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setAttributes(attributes);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Close as soon as location has been switched on in the settings
    if (DeviceUtils.isLocationEnabled(getContext())) {
      // If location is still off, the prompt simply stays open.
      super.dismiss();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != listener) {
      // Fires on every destroy, including the automatic dismissal in onResume, not only after
      // location was switched on.
      listener.onClosed();
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.gps_enable_button:
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        break;

      default:
        break;

    }
  }

  public void setCloseListener(GpsCloseListener listener) {
    this.listener = listener;
  }


  public interface GpsCloseListener {
    void onClosed();
  }
}
