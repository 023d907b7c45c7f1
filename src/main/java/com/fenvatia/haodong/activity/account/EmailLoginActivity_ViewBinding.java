/*
 * Connects an email login screen's fields to the views in its inflated layout and routes two
 * clicks to it: the area row calls onClickArea and the submit row calls onClickLogin. The
 * constructor must run after the layout exists under source, because each lookup is required and
 * fails on a missing id or a wrong view type. unbind reverses this work once: it nulls every
 * field, detaches both listeners and drops the target, and a second call throws.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;

/**
 * T lets a subclass of EmailLoginActivity be bound with the same field assignments. target is
 * nulled by unbind and also serves as the already-cleared flag.
 */
public class EmailLoginActivity_ViewBinding<T extends EmailLoginActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach the listener set on it; the submit view below is held for the
     * same reason.
     */
    private View areaClickView;
    private View submitClickView;

    @UiThread
    public EmailLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.id_content_layout, "field \'mContentLayout\'", FrameLayout.class);
        target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.id_pwd_layout, "field \'mPwdLayout\'", LinearLayout.class);
        // The view is fetched as a plain View first so one lookup serves both the field cast and
        // the click listener, and the description string names both for the error message.
        View view = Utils.findRequiredView(source, R.id.id_area_layout, "field \'mAreaLayout\' and method \'onClickArea\'");
        target.mAreaLayout = Utils.castView(view, R.id.id_area_layout, "field \'mAreaLayout\'", LinearLayout.class);
        areaClickView = view;
        // The debouncing listener filters rapid repeat taps, so one gesture does not fire
        // onClickArea twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickArea();
            }
        });
        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field \'mMainTitleLayout\'", MainTitleLayout.class);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.id_pwd_edit, "field \'mPwdEt\'", AppCompatEditText.class);
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.id_email_edit, "field \'mEmailEt\'", AppCompatEditText.class);
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field \'mSubmitTv\'", AppCompatTextView.class);
        View view2 = Utils.findRequiredView(source, R.id.id_submit_layout, "field \'mSubmitLayout\' and method \'onClickLogin\'");
        target.mSubmitLayout = Utils.castView(view2, R.id.id_submit_layout, "field \'mSubmitLayout\'", LinearLayout.class);
        submitClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickLogin();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field \'mProgressBar\'", ProgressBar.class);
        target.mForgetPwdTv = Utils.findRequiredViewAsType(source, R.id.id_forget_pwd_tv, "field \'mForgetPwdTv\'", AppCompatTextView.class);
        target.mAreaAddress = Utils.findRequiredViewAsType(source, R.id.id_area_address_tv, "field \'mAreaAddress\'", AppCompatTextView.class);
        target.idEmailTipsTv = Utils.findRequiredViewAsType(source, R.id.id_email_tips_tv, "field \'idEmailTipsTv\'", TextView.class);
        target.idPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.id_pwd_tips_tv, "field \'idPwdTipsTv\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the null check and the clearing act on the same reference.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mContentLayout = null;
            t.mPwdLayout = null;
            t.mAreaLayout = null;
            t.mMainTitleLayout = null;
            t.mPwdEt = null;
            t.mEmailEt = null;
            t.mSubmitTv = null;
            t.mSubmitLayout = null;
            t.mProgressBar = null;
            t.mForgetPwdTv = null;
            t.mAreaAddress = null;
            t.idEmailTipsTv = null;
            t.idPwdTipsTv = null;
            // Listeners are removed before the views are dropped because the anonymous listeners
            // hold the target activity.
            this.areaClickView.setOnClickListener(null);
            this.areaClickView = null;
            this.submitClickView.setOnClickListener(null);
            this.submitClickView = null;
            this.target = null;
        }
    }
}
