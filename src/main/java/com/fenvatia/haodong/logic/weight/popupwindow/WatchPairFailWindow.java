/*
 * A full-screen transparent popup built from window_pair_watch_fail. Tapping its my_watch_add view
 * closes it, and the popup can be shown either with a dismiss timer or centred without one.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class WatchPairFailWindow extends PopupWindow {
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;


    AppCompatTextView addButton;


    @SuppressLint("WrongConstant")
    public WatchPairFailWindow(Context context) {
        super(context);
        this.context = context;
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        // Sized to the full screen, so the transparent area around the content also belongs to the
        // popup.
        this.setWidth(DensityUtils.getScreenSize(this.context).x);
        this.setHeight(DensityUtils.getScreenSize(this.context).y);
        inflater = LayoutInflater.from(context);
        contentView = inflateContent();
        addButton = (AppCompatTextView) contentView.findViewById(R.id.my_watch_add);
        // The tap is reported to VdsAgent and then only dismisses the popup; no other action is
        // taken here.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }


    private View inflateContent() {
        return inflater.inflate(R.layout.window_pair_watch_fail, null);
    }


    /**
     * Shows at once and posts a dismiss after delayMillis; the isShowing check makes the timer do
     * nothing if the popup was already closed, for example by the button.
     */
    public void showAtLocationDelayed(int gravity, int x, int y, int delayMillis) {
        setContentView(contentView);
        UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, delayMillis);
        super.showAtLocation(contentView, gravity, x, y);
        VdsAgent.showAtLocation(this, contentView, gravity, x, y);
    }

    /**
     * Centred with no offset and no timer, so it stays until the button or an outside touch closes
     * it.
     */
    public void showCenter() {
        setContentView(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
    }

}
