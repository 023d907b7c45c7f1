package com.fenvatia.haodong.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.AccountModel;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.me.information.AgeDialogFragment;
import com.fenvatia.haodong.activity.me.information.WeightDialogFragment;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile: name and sex as given, age, height and weight editable. Each change goes
 * through AccountModel.updateUserInfo (database, server, watch) and is shown once saved.
 */
public class InformationActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    private TextView heightText;
    private TextView weightText;

    public static void start(Context context) {
        Intent intent = new Intent(context, InformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public IBasePresenter createPresenter() {
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        ((MainTitleLayout) findViewById(R.id.id_title_layout)).setTitleRes(R.string.me_information)
                .setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setOnClickListener(this);
        nameText = findViewById(R.id.id_info_name_tv);
        sexText = findViewById(R.id.id_info_sex_tv);
        ageText = findViewById(R.id.id_info_age_tv);
        heightText = findViewById(R.id.id_info_height_tv);
        weightText = findViewById(R.id.id_info_weight_tv);
        findViewById(R.id.id_info_age_layout).setOnClickListener(this);
        findViewById(R.id.id_info_height_layout).setOnClickListener(this);
        findViewById(R.id.id_info_weight_layout).setOnClickListener(this);

        showUser();
    }

    private void showUser() {
        WatchUserBaseModel user = UserSession2.getInstance().getUserModel();
        nameText.setText(user.getRealName());
        sexText.setText(user.getSex() == 1 ? R.string.me_sex_male : R.string.me_sex_female);
        ageText.setText(String.valueOf(user.getAge()));
        heightText.setText(user.getHeight() + "cm");
        weightText.setText((int) user.getBasisWeight() + getString(R.string.weight_unit_kg));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        WatchUserBaseModel user = UserSession2.getInstance().getUserModel();
        switch (v.getId()) {
            case R.id.id_left_iv:
                finish();
                break;
            case R.id.id_info_age_layout:
                AgeDialogFragment ageDialog = new AgeDialogFragment();
                Bundle ageArgs = new Bundle();
                // the dialog reads yyyyMMdd
                ageArgs.putInt("birth", user.getBirthday() > 19000000 ? user.getBirthday() : 19910101);
                ageDialog.setArguments(ageArgs);
                ageDialog.setListener((year, month, day) ->
                        save(user.getHeight(), year * 10000 + month * 100 + day, user.getBasisWeight()));
                ageDialog.show(getSupportFragmentManager(), "AgeDialogFragment");
                break;
            case R.id.id_info_weight_layout:
                WeightDialogFragment weightDialog = new WeightDialogFragment();
                Bundle weightArgs = new Bundle();
                weightArgs.putInt("weight", (int) user.getBasisWeight());
                weightDialog.setArguments(weightArgs);
                weightDialog.setOnWeightSelectedListener((weight, position) ->
                        save(user.getHeight(), user.getBirthday(), weight));
                weightDialog.show(getSupportFragmentManager(), "WeightDialogFragment");
                break;
            case R.id.id_info_height_layout:
                showHeightDialog(user);
                break;
        }
    }

    /**
     * The height wheel of the weight dialog's layout, 100 cm to 225 cm as in the profile window.
     */
    private void showHeightDialog(WatchUserBaseModel user) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_me_height);
        ((TextView) dialog.findViewById(R.id.title_tv)).setText(R.string.info_height);
        WheelPicker wheel = dialog.findViewById(R.id.id_height_wheel);
        List<String> heights = new ArrayList<>();
        for (int i = 100; i < 226; i++) {
            heights.add(i + "cm");
        }
        wheel.setData(heights);
        wheel.setSelectedItemPosition((user.getHeight() > 0 ? user.getHeight() : 169) - 100);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.sure_tv).setOnClickListener(view -> {
            dialog.dismiss();
            save(wheel.getCurrentItemPosition() + 100, user.getBirthday(), user.getBasisWeight());
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void save(int height, int birthday, float weight) {
        WatchUserBaseModel user = UserSession2.getInstance().getUserModel();
        new AccountModel().updateUserInfo(this, user.getSex(), height, birthday, null, null, weight)
                .subscribe(new ErrorObserver<Boolean>(this) {
                    @Override
                    public void onNext(Boolean saved) {
                        showUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showUser();
                    }
                });
    }
}
