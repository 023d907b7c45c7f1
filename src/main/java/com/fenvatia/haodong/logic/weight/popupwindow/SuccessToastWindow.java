/*
 * A full-screen transparent popup that shows the window_success layout. showAutoDismiss shows it
 * and closes it two seconds later through UiMessageDispatcher, while showCenter shows it centred
 * with no timer.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class SuccessToastWindow extends PopupWindow {
    private Context context = null;
    private LayoutInflater inflater = null;

    private View contentView = null;

    @SuppressLint("WrongConstant")
    public SuccessToastWindow(Context context) {
        super(context);
        this.context = context;
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        // Width and height come from the screen size, so the popup covers the whole screen.
        this.setWidth(DensityUtils.getScreenSize(this.context).x);
        this.setHeight(DensityUtils.getScreenSize(this.context).y);
        inflater = LayoutInflater.from(context);
        contentView = inflateContent();
    }

    private View inflateContent() {
        return inflater.inflate(R.layout.window_success, null);
    }

    public void showAutoDismiss(int gravity, int x, int y) {
        setContentView(contentView);
        // The timer is posted before showing; the isShowing check skips dismiss when the popup was
        // already closed within the two seconds.
        UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000L);
        super.showAtLocation(contentView, gravity, x, y);
        VdsAgent.showAtLocation(this, contentView, gravity, x, y);
    }


    public void showCenter() {
        setContentView(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
    }
}
