/*
 * Two-button confirm dialog. The constructor inflates new_ymdialog_yes_no and caches its title,
 * button and divider views, and chainable setters change them in place. showDialog sets the layout
 * as content and shows it, and one click listener serves both buttons.
 */
package com.fenvatia.scale.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.scale.common.LayoutInflaterUtil;
import com.fenvatia.haodong.R;

/**
 * 是否确认
 * 统一的ui
 * TODO 这个可以封装个builder
 */
public class YesNoDialog extends Dialog {

    private Context context = null;
    private AppCompatTextView titleView = null;
    private View centerDivider = null;
    private View belowCenterLine = null;
    private AppCompatTextView leftButton = null;
    private AppCompatTextView rightButton = null;
    private View.OnClickListener clickListener = null;
    private View contentView = null;



    /**
     * The themeResId argument is not used. Both constructors give the dialog the
     * R.style.dialog style.
     */
    public YesNoDialog(@NonNull Context context) {
        this(context, 0);
        this.context = context;
    }

    public YesNoDialog(@NonNull Context context, int themeResId) {
        super(context,  R.style.dialog);
        this.context = context;
        // The views exist once the constructor returns, so setters work before or after
        // showDialog.
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflaterUtil.inflateView(context, null, R.layout.new_ymdialog_yes_no);
        titleView = (AppCompatTextView) contentView.findViewById(R.id.id_title_tv);
        centerDivider = contentView.findViewById(R.id.id_center_divider_line);
        belowCenterLine = contentView.findViewById(R.id.id_below_center_line);
        leftButton = (AppCompatTextView) contentView.findViewById(R.id.id_left_tv);
        rightButton = (AppCompatTextView) contentView.findViewById(R.id.id_right_tv);
        // clickListener is still null during construction, so this call binds nothing;
        // setOnButtonClickListener binds the buttons later.
        bindClickListeners();
    }

    private void bindClickListeners() {
        if(clickListener == null){
            return;
        }
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    public YesNoDialog setTitleText(String text){
        titleView.setText(text);
        return this ;
    }
    /**
     * Size is read as scaled pixels, so 16 gives 16sp.
     */
    public YesNoDialog setTitleSize(int sizeSp){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this ;
    }

    public YesNoDialog setRightText(String text){
        rightButton.setText(text);
        return this ;
    }
    public YesNoDialog setRightTextColor(@ColorInt int color){
        rightButton.setTextColor(color);
        return this ;
    }
    public YesNoDialog setLeftText(String text){
        leftButton.setText(text);
        return this ;
    }
    /**
     * Only the right button and the centre divider change; the left button stays, so View.GONE
     * leaves a single-button dialog.
     */
    public YesNoDialog setButtonsVisible(int visibility){
        rightButton.setVisibility(visibility);
        centerDivider.setVisibility(visibility);
        return this ;
    }
    /**
     * The same listener goes to both buttons, so it must tell them apart by view, for example by
     * id_left_tv versus id_right_tv.
     */
    public YesNoDialog setOnButtonClickListener(View.OnClickListener listener){
        this.clickListener = listener ;
        bindClickListeners();
        return this ;
    }

    public void showDialog(){
        // If the dialog is already showing, this returns without resetting the content or firing
        // the analytics hook again.
        if(isShowing()){
            return ;
        }
        setContentView(contentView);
        show();
        VdsAgent.showDialog(this);
    }

    public void dismissDialog(){
        // Does nothing when the dialog isn't showing, so it can be called repeatedly.
        if(isShowing()){
            dismiss();
        }
    }



}
