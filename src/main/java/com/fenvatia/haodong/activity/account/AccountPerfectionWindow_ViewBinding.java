/*
 * Assigns every view field of AccountPerfectionWindow from the inflated layout when the window
 * calls ButterKnife.bind, and sets them back to null in unbind. Each lookup carries its field
 * name, so a missing or wrongly typed view fails with that name in the message.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.wheelpicker.WheelPicker;

public class AccountPerfectionWindow_ViewBinding<T extends AccountPerfectionWindow> implements Unbinder {
    protected T target;

    @UiThread
    public AccountPerfectionWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.idTitleTv = Utils.findRequiredViewAsType(source, R.id.id_title_tv, "field 'idTitleTv'", AppCompatTextView.class);
        target.idTopTv = Utils.findRequiredViewAsType(source, R.id.id_top_tv, "field 'idTopTv'", AppCompatTextView.class);
        target.idSexMan = Utils.findRequiredViewAsType(source, R.id.id_sex_man, "field 'idSexMan'", AppCompatImageView.class);
        target.idSexWoman = Utils.findRequiredViewAsType(source, R.id.id_sex_woman, "field 'idSexWoman'", AppCompatImageView.class);
        target.idSexLayout = Utils.findRequiredViewAsType(source, R.id.id_sex_layout, "field 'idSexLayout'", FrameLayout.class);
        target.idYearWheel = Utils.findRequiredViewAsType(source, R.id.id_year_wheel, "field 'idYearWheel'", WheelPicker.class);
        target.idMonthWheel = Utils.findRequiredViewAsType(source, R.id.id_month_wheel, "field 'idMonthWheel'", WheelPicker.class);
        target.idDayWheel = Utils.findRequiredViewAsType(source, R.id.id_day_wheel, "field 'idDayWheel'", WheelPicker.class);
        target.idBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.id_birthday_layout, "field 'idBirthdayLayout'", LinearLayout.class);
        target.idHeightWheel = Utils.findRequiredViewAsType(source, R.id.id_height_wheel, "field 'idHeightWheel'", WheelPicker.class);
        target.idHeightLayout = Utils.findRequiredViewAsType(source, R.id.id_height_layout, "field 'idHeightLayout'", LinearLayout.class);
        target.idWeightWheel = Utils.findRequiredViewAsType(source, R.id.id_weight_wheel, "field 'idWeightWheel'", WheelPicker.class);
        target.idWeightLayout = Utils.findRequiredViewAsType(source, R.id.id_weight_layout, "field 'idWeightLayout'", LinearLayout.class);
        target.idSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field 'idSubmitTv'", AppCompatTextView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNickName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, because the end of this method
        // clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the same fifteen fields assigned in the constructor, so the fragment no longer
        // holds the views.
        target.idTitleTv = null;
        target.idTopTv = null;
        target.idSexMan = null;
        target.idSexWoman = null;
        target.idSexLayout = null;
        target.idYearWheel = null;
        target.idMonthWheel = null;
        target.idDayWheel = null;
        target.idBirthdayLayout = null;
        target.idHeightWheel = null;
        target.idHeightLayout = null;
        target.idWeightWheel = null;
        target.idWeightLayout = null;
        target.idSubmitTv = null;
        target.mNickName = null;

        this.target = null;
    }
}
