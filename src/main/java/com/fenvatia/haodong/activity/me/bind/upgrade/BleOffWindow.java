/*
 * Full-screen popup built from the window_watch_update_bleoff layout, whose exit button reports
 * through a BleOffListener. The constructor inflates the layout once and wires the tv_exit view to
 * a BleOffClickListener. showWindow then installs that view as content, shows it centred, reports
 * the show to VdsAgent and stores the listener. A click reaches onExitClick, which calls onExit on
 * the stored listener.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DensityUtils;

/**
 * 手环升级WINDOW
 *
 */

public class BleOffWindow extends PopupWindow {
    private static final String TAG = "CourseDisconnectWindow";
    AppCompatTextView textView;
    AppCompatTextView exitButton;
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;
    private BleOffListener listener;

    @SuppressLint("WrongConstant")
    public BleOffWindow(Context context) {
        super(context);
        this.context = context;
        setTouchable(true);// 设置PopupWindow可触摸
        setBackgroundDrawable(new ColorDrawable(0));// 设置background不能为null,否则点击外部无法dismiss
        setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        // Width and height come from the screen size, so the transparent window covers the whole
        // display rather than wrapping its content.
        setWidth(DensityUtils.getScreenSize(this.context).x);//设置窗口尺寸为屏幕大小
        setHeight(DensityUtils.getScreenSize(this.context).y);//设置窗口尺寸为屏幕大小
        inflater = LayoutInflater.from(context);
        contentView = inflateView();

        exitButton = (AppCompatTextView) contentView.findViewById(R.id.tv_exit);

        exitButton.setOnClickListener(new BleOffClickListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private View inflateView() {
        return inflater.inflate(R.layout.window_watch_update_bleoff, null);
    }

    public void showWindow(BleOffListener listener) {
        setContentView(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
        // The listener is stored only after the window is shown; exit clicks before any showWindow
        // call find it null and are ignored.
        this.listener = listener;
    }


    final void onExitClick(View view) {
        if (listener != null) {
            listener.onExit();

        }
    }


    public interface BleOffListener {

        void onRetry();

        void onExit();
    }

}
