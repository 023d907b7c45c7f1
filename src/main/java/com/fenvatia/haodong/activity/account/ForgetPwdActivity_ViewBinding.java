/*
 * Connects the forgotten-password screen's fields to the views in its inflated layout and routes
 * two clicks: the send-code button goes to onClickSendCode and the submit row goes to
 * onClickReset. Each lookup is required, so a missing id or a view of the wrong type fails the
 * constructor before the screen can use any field. unbind works once: it nulls every field,
 * detaches both listeners and clears target, and a second call throws.
 */
package com.fenvatia.haodong.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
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
import com.fenvatia.haodong.logic.view.SendCodeTimeTv;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
    /**
     * Also serves as the cleared flag, because unbind checks it first and then sets it to null.
     */
    protected T target;
    /**
     * Held only so unbind can remove the click listener set on it; the submit view below is kept
     * the same way.
     */
    private View sendCodeClickView;
    private View submitClickView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.id_content_layout, "field \'mContentLayout\'", FrameLayout.class);
        target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.id_phone_layout, "field \'mPhoneLayout\'", LinearLayout.class);
        target.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.id_code_layout, "field \'mCodeLayout\'", LinearLayout.class);
        target.idPhoneTipsTv = Utils.findRequiredViewAsType(source, R.id.id_phone_tips_tv, "field \'idPhoneTipsTv\'", TextView.class);
        target.mMainTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_title_layout, "field \'mMainTitleLayout\'", MainTitleLayout.class);
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.id_phone_edit, "field \'mPhoneEt\'", AppCompatEditText.class);
        target.mPhoneLeftIv = Utils.findRequiredViewAsType(source, R.id.id_phone_left_iv, "field \'mPhoneLeftIv\'", AppCompatImageView.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.id_code_edit, "field \'mCodeEt\'", AppCompatEditText.class);
        // One lookup feeds both the typed field and the listener, so the send button is stored as
        // mSendCodeTv and also triggers onClickSendCode.
        View view = Utils.findRequiredView(source, R.id.id_send_tv, "field \'mSendCodeTv\' and method \'onClickSendCode\'");
        target.mSendCodeTv = Utils.castView(view, R.id.id_send_tv, "field \'mSendCodeTv\'", SendCodeTimeTv.class);
        sendCodeClickView = view;
        // The debouncing listener filters rapid repeat taps, so one gesture does not start two
        // code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSendCode();
            }
        });
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.id_submit_tv, "field \'mSubmitTv\'", AppCompatTextView.class);
        View view2 = Utils.findRequiredView(source, R.id.id_submit_layout, "field \'mSubmitLayout\' and method \'onClickReset\'");
        target.mSubmitLayout = Utils.castView(view2, R.id.id_submit_layout, "field \'mSubmitLayout\'", LinearLayout.class);
        submitClickView = view2;
        // Taps reach onClickReset only while the row is clickable, and setSubmitEnabled and
        // showSubmitProgress toggle that.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickReset();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_bar, "field \'mProgressBar\'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // Clearing twice is reported as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mContentLayout = null;
            t.mPhoneLayout = null;
            t.mCodeLayout = null;
            t.idPhoneTipsTv = null;
            t.mMainTitleLayout = null;
            t.mPhoneEt = null;
            t.mPhoneLeftIv = null;
            t.mCodeEt = null;
            t.mSendCodeTv = null;
            t.mSubmitTv = null;
            t.mSubmitLayout = null;
            t.mProgressBar = null;
            // Detaching the listeners drops their references to the activity, so the views no
            // longer keep it reachable.
            sendCodeClickView.setOnClickListener(null);
            this.sendCodeClickView = null;
            submitClickView.setOnClickListener(null);
            this.submitClickView = null;
            this.target = null;
        }
    }
}
