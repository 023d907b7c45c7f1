/*
 * ButterKnife binder for MainTipWindow: the constructor looks up both required views in source and
 * assigns them to the target's fields, and unbind clears them again.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.fenvatia.haodong.R;

public class MainTipWindow_ViewBinding<T extends MainTipWindow> implements Unbinder {
    protected T target;

    @UiThread
    public MainTipWindow_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.tipsTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", AppCompatTextView.class);
        target.tipsIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tips_iv, "field 'tipsIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tipsTv = null;
        target.tipsIv = null;

        this.target = null;
    }
}
