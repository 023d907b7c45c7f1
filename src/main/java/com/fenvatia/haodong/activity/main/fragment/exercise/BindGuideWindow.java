/*
 * Modal dialog that asks the user to bind a watch before continuing. Tapping bind requests a set
 * of permissions; depending on the camera result it opens BindWatchActivity, or it explains the
 * refusal with a link to the app's settings page. Tapping skip closes the dialog and posts
 * AppEvents.BindSkipEvent on the default EventBus. Touch and the back key cannot cancel the
 * dialog; instead, two back presses within two seconds close the whole app.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.AccountModel;
import com.fenvatia.haodong.activity.me.bind.auto.BindWatchActivity;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.haodong.permission.PermissionHelper;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BindGuideWindow extends DialogFragment {

    private Context context = null;
    private View rootView = null;
    private PermissionHelper permissionRequest;
    /**
     * Time of the last back press that showed the exit toast; it is 0 at first, so the first press
     * never exits.
     */
    private long lastBackPressTime;

    private AccountModel accountHelper;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView inflates window_bind_guide with LayoutInflaterUtil, and ButterKnife.bind hooks
        // up the bind and skip clicks through BindGuideWindow_ViewBinding; the returned rootView
        // becomes the dialog content.
        context = getContext();
        initView();
        initAccountHelper();
        initExtra();
        return rootView;
    }

    private void initView() {
        rootView = LayoutInflaterUtil.inflateView(context, null, R.layout.window_bind_guide);
        ButterKnife.bind(this, rootView);
    }

    private void initAccountHelper() {
        accountHelper = new AccountModel();
    }

    private void initExtra() {
    }

    @OnClick(R.id.bind_tv)
    public void onClickBind() {
        requestPermissions();
    }

    private void requestPermissions() {
        // A new helper is created on every tap of bind.
        permissionRequest = new PermissionHelper(this);
        permissionRequest.requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(perMission -> {
                    // Only the camera result decides, as on the bind screen: granted closes this
                    // dialog and opens the bind screen. Otherwise a dialog explains why and links
                    // to settings.
                    if (!Manifest.permission.CAMERA.equals(perMission.name)) {
                        return;
                    }
                    if (perMission.granted) {
                        dismiss();
                        BindWatchActivity.start(getContext(), true);
                    } else {
                        showPermissionDeniedDialog(getString(R.string.permission_camera_desc));
                    }
                });
    }

    /**
     * 权限提示弹框，点击确定进入应用详情设置页
     */
    private void showPermissionDeniedDialog(String desc) {
        // The single button opens this app's system details page, where the permission can be
        // granted; the negative button is hidden.
        final YesNoDialog clearDataDialog = new YesNoDialog(getActivity(), null, desc);
        clearDataDialog
                .setPositiveButton(getString(R.string.btnYes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // NEW_TASK is added, and the data is a package URI built from this
                                // app's package name, which the application details settings
                                // action uses to pick the app.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(intent);
                            }
                        }).
                setNegativeButtonVisible(false).
                show();
    }

    @OnClick(R.id.skip_tv)
    public void onClickSkip() {
        dismiss();
        // Dismissed first, then the skip event is posted so that EventBus subscribers learn the
        // user skipped binding.
        EventBus.getDefault().post(new AppEvents.BindSkipEvent());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = new Dialog(getContext());
        // Neither the back key nor an outside touch cancels the dialog, so it closes through the
        // bind or skip paths or when the app exits.
        result.setCancelable(false);
        result.setCanceledOnTouchOutside(false);

        result.setOnKeyListener((dialog, keyCode, event) -> {

            // Only the key-up of back is handled, so each press counts once, and it is consumed by
            // returning true. Example: a first press at 10000 ms shows the exit toast and stores
            // 10000; a press at 11500 ms is 1500 ms later and exits, while one at 12500 ms is 2500
            // ms later and only restarts the window.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // 两秒内连按返回键退出应用
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    // Exit order: stop the UI message dispatcher for this activity, finish every
                    // registered activity, then kill the process.
                    UiMessageDispatcher.getInstance().stopAndFinish(getActivity());
                    ActivityRegistry.getInstance().finishAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.show(
                            getString(R.string.exit),
                            getContext());
                }
                return true;
            }
            return false;
        });

        Window window = result.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The transparent window background means only the inflated layout is drawn, centred on
        // screen; soft input pans the window rather than resizing it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return result;
    }


}
