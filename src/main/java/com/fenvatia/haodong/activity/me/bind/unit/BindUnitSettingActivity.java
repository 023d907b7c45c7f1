/*
 * Settings screen that lets the user choose kilometres or miles for a bound watch. A tap on either
 * unit row reaches onClick, which passes a unit string to the presenter. The presenter saves it on
 * the server and then calls setUnitChecked to move the checkmark, so the screen never moves the
 * checkmarks itself. The title bar's back icon is routed through LeftClickListener to
 * onTitleClick.
 */
package com.fenvatia.haodong.activity.me.bind.unit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class BindUnitSettingActivity extends BaseMvpActivity implements View.OnClickListener, BindUnitSettingView {
    public static final String TAG = "BindUnitSettingActivity";
    @BindView(R.id.bind_watch_unit_km)
    RelativeLayout kmLayout;

    @BindView(R.id.bind_watch_unit_mile_img)
    ImageView mileCheckImageView;

    @BindView(R.id.bind_watch_unit_km_img)
    ImageView kmCheckImageView;

    @BindView(R.id.bind_watch_unit_mile)
    RelativeLayout mileLayout;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    private BindUnitSettingPresenter presenter;

    /**
     * Holds the unit asked for by the last tap, "cm_km" or "feet_mile". It starts as "cm_km" and
     * is written before the server answers, so after a failed save it no longer matches the stored
     * unit.
     */
    private String unitType = "cm_km";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound title layout, so it runs only after super.onCreate.
        initView();
    }

    private void initView() {
        mMainTitleLayout.setLeftIcon(R.drawable.common_back).setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.my_watch_info_unit))
                .setOnClickListener(new LeftClickListener(this));
        StatusBarUtils.setTranslucentStatus(this);
    }

    /**
     * Reached through LeftClickListener; only a click on the left icon closes the screen, and
     * other title views do nothing.
     */
    final void onTitleClick(View v) {
        if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new BindUnitSettingPresenter(this, this);
        return presenter;
    }

    @OnClick({R.id.bind_watch_unit_km, R.id.bind_watch_unit_mile})
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bind_watch_unit_km:
                unitType = "cm_km";
                // The checkmark is not moved here; it changes only when the presenter reports a
                // successful save.
                presenter.saveUnit(unitType);
                break;
            case R.id.bind_watch_unit_mile:
                unitType = "feet_mile";
                presenter.saveUnit(unitType);
                break;
            default:

                break;
        }
    }

    @Override
    public void setUnitChecked(boolean isKm) {
        if (isKm) {//km
            kmCheckImageView.setVisibility(View.VISIBLE);
            mileCheckImageView.setVisibility(View.GONE);
        } else {//mile
            kmCheckImageView.setVisibility(View.GONE);
            mileCheckImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_unit_setting;
    }
}
