/*
 * A touchable popup that shows a tip icon and text from window_main_tips. The constructor inflates
 * the layout once, and ButterKnife binds tipsIv and tipsTv through MainTipWindow_ViewBinding;
 * setTipPosition and setTipText then adjust those views. Every show method sets that same content
 * view before showing and then reports the showing to VdsAgent.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;

public class MainTipWindow extends PopupWindow {
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;

    @BindView(R.id.tips_iv)
    AppCompatImageView tipsIv;

    @BindView(R.id.tips_tv)
    AppCompatTextView tipsTv;


    @SuppressLint("WrongConstant")
    public MainTipWindow(Context context) {
        super(context);
        this.context = context;
        this.setTouchable(true);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        inflater = LayoutInflater.from(context);
        contentView = inflateContent();
        // Binding must follow inflation, since the generated binder looks up tips_tv and tips_iv
        // inside contentView and fails if either is missing.
        ButterKnife.bind(this, contentView);
    }

    /**
     * 设置提示图标的位置与旋转角度
     */
    public void setTipPosition(float margin_left, float margin_top, float rotation) {
        // The cast requires tips_iv to sit in a RelativeLayout; margins are truncated toward zero,
        // so 12.7 becomes 12 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsIv.getLayoutParams();
        layoutParams.leftMargin = (int) margin_left;
        layoutParams.topMargin = (int) margin_top;
        tipsIv.setLayoutParams(layoutParams);
        // Rotation is in degrees around the view's pivot.
        tipsIv.setRotation(rotation);
    }


    public void setTipText(String text) {
        tipsTv.setText(text);
    }


    private View inflateContent() {
        return inflater.inflate(R.layout.window_main_tips, null);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setContentView(contentView);
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setContentView(contentView);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor) {
        setContentView(contentView);
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(this, anchor);
    }

    /**
     * Gravity, x and y follow PopupWindow.showAtLocation; unlike the drop-down variants, this one
     * is not anchored below another view.
     */
    public void showTipAtLocation(int gravity, int x, int y) {
        setContentView(this.contentView);
        super.showAtLocation(contentView, gravity, x, y);
        VdsAgent.showAtLocation(this, contentView, gravity, x, y);
    }
}
