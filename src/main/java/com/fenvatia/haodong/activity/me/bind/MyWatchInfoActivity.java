/*
 * Shows the watch read from the "watchModel" extra and sends each entry's click to its own screen,
 * passing the same model on to the firmware screen. onResume refreshes two things: the firmware
 * dot, from the cached upgrade info, and the name and version, from the stored device, because the
 * extra may be older than the store. Unbinding runs in a fixed order. After the dialog is
 * confirmed, the server is asked first. Only when it replies is the stored device deleted, and
 * then onUnbound clears the session's watch and the watch link's bound devices and closes the
 * screen.
 */
package com.fenvatia.haodong.activity.me.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.me.bind.setdial.MyWatchSetDialActivity;
import com.fenvatia.haodong.activity.me.bind.unit.BindUnitSettingActivity;
import com.fenvatia.haodong.activity.me.bind.upgrade.BindFirmwareUpdateActivity;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.activity.me.schedule.ScheduleAlertActivity;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;
import com.fenvatia.haodong.logic.preferences.RedDotPrefs;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ImageDraweeView;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The bound watch (extra "watchModel"): its picture, name and version, the entries to its length
 * unit, faces, firmware and reminders, and the unbind.
 */
public class MyWatchInfoActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Set once from the intent. It is used later for the firmware screen's extra, the server
     * unbind id and the local delete.
     */
    private MyWatchModel watchModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watchModel = (MyWatchModel) getIntent().getSerializableExtra("watchModel");

        MainTitleLayout titleLayout = findView(R.id.id_title_layout);
        titleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.my_watch_info_title))
                .setOnClickListener(this);

        ImageDraweeView imageView = findView(R.id.my_watch_info_image);
        // The first draw uses the extra. onResume, which runs after onCreate, overwrites the name
        // and version with the stored values.
        imageView.loadImage(watchModel.getImageUrl());
        ((TextView) findView(R.id.my_watch_info_name)).setText(watchModel.getDeviceName());
        ((TextView) findView(R.id.my_watch_info_version)).setText(watchModel.getVersionName());

        findView(R.id.my_watch_info_unit).setOnClickListener(this);
        findView(R.id.my_watch_info_dial).setOnClickListener(this);
        findView(R.id.my_watch_info_firmware).setOnClickListener(this);
        findView(R.id.my_watch_info_schedule).setOnClickListener(this);
        findView(R.id.my_watch_info_unbind).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A downloaded firmware that the watch does not run yet is marked on its entry.
        WatchUpgradeBean upgradeBean = new WatchUpgradeHelper().getCachedUpgradeBean(this);
        // The dot shows only when a cached upgrade bean exists and its isUpdate is false. With
        // nothing cached, the dot is hidden.
        findView(R.id.my_watch_info_firmware_dot).setVisibility(
                upgradeBean != null && !upgradeBean.isUpdate() ? View.VISIBLE : View.GONE);
        // Name and version as stored now: a firmware upgrade rewrites them.
        new MyWatchListModel().getDevice(this).observeOn(AndroidSchedulers.mainThread()).subscribe(stored -> {
            ((TextView) findView(R.id.my_watch_info_name)).setText(stored.getDeviceName());
            ((TextView) findView(R.id.my_watch_info_version)).setText(stored.getVersionName());
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.my_watch_info_unit:
                // The unit screen is started without extras.
                startActivity(new Intent(this, BindUnitSettingActivity.class));
                break;
            case R.id.my_watch_info_dial:
                MyWatchSetDialActivity.start(this);
                break;
            case R.id.my_watch_info_firmware:
                // Seen here, the firmware update no longer marks the Me tab.
                RedDotPrefs.setFirmwareUpdateShown();
                // The firmware screen gets the model under the same "watchModel" key that onCreate
                // reads.
                Intent intent = new Intent(this, BindFirmwareUpdateActivity.class);
                intent.putExtra("watchModel", watchModel);
                startActivity(intent);
                break;
            case R.id.my_watch_info_schedule:
                startActivity(new Intent(this, ScheduleAlertActivity.class));
                break;
            case R.id.my_watch_info_unbind:
                confirmUnbind();
                break;
            default:
                break;
        }
    }

    private void confirmUnbind() {
        final YesNoDialog dialog = new YesNoDialog(this);
        dialog.setTitleText(getString(R.string.my_watch_info_unbind_tips))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismissDialog();
                        // Only the right button goes on to unbind. Any other button in the dialog
                        // just closes it.
                        if (v.getId() == R.id.id_right_tv) {
                            unbind();
                        }
                    }
                })
                .showDialog();
    }

    /**
     * The server forgets the binding first; then the stored watch is deleted and the watch link
     * forgets the device.
     */
    private void unbind() {
        // Loading stays on until either onUnbound or the server's onError hides it.
        showLoading(false);
        new BindWatchContract.BindWatchRequester().unbindWatch(new Observer<HttpResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse response) {
                // The local delete starts only after the server's reply reaches onNext. Both the
                // success and the error handler call onUnbound, so a failed local delete still
                // ends the unbind.
                new MyWatchListModel().delDevice(MyWatchInfoActivity.this, watchModel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deleted -> onUnbound(), e -> onUnbound());
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.showToast(R.string.error, MyWatchInfoActivity.this);
            }

            @Override
            public void onComplete() {

            }
        }, String.valueOf(watchModel.getId()));
    }

    private void onUnbound() {
        hideLoading();
        // Clears the session's watch, so code reading it later finds no bound watch.
        UserSession2.getInstance().setWatchModel(null);
        // The watch link's bindings are reset only when it reports a bound device.
        if (MtkManager.getInstance().hasBoundDevice()) {
            MtkManager.getInstance().resetBoundDevices(null, "");
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_watch_info;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
