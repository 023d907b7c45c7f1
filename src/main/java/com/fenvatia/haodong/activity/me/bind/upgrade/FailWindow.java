/*
 * Full-screen popup built from the window_watch_update_fail layout, with a cancel button and a
 * retry button that report through a FailWindowListener. The constructor inflates the layout once
 * and binds tv_cancel and tv_again to CancelClickListener and AgainClickListener, each holding
 * this window. showWindow sets that view as content, shows it centred, reports the show to
 * VdsAgent and keeps the listener. After that, the two buttons reach onCancel and onRetry on it.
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
 * 升级失败Window
 *
 */

public class FailWindow extends PopupWindow {
    private static final String TAG = "CourseDisconnectWindow";
    AppCompatTextView cancelButton;
    AppCompatTextView againButton;
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;
    private FailWindowListener listener;

    @SuppressLint("WrongConstant")
    public FailWindow(Context context) {
        super(context);
        this.context = context;
        setTouchable(true);// 设置PopupWindow可触摸
        setBackgroundDrawable(new ColorDrawable(0));// 设置background不能为null,否则点击外部无法dismiss
        setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        // Sizing the window to the screen dimensions makes it cover the whole display, whatever
        // the layout's own size.
        setWidth(DensityUtils.getScreenSize(this.context).x);//设置窗口尺寸为屏幕大小
        setHeight(DensityUtils.getScreenSize(this.context).y);//设置窗口尺寸为屏幕大小
        inflater = LayoutInflater.from(context);
        contentView = inflateView();


        cancelButton = (AppCompatTextView) contentView.findViewById(R.id.tv_cancel);
        againButton = (AppCompatTextView) contentView.findViewById(R.id.tv_again);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        againButton.setOnClickListener(new AgainClickListener(this));

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private View inflateView() {
        return inflater.inflate(R.layout.window_watch_update_fail, null);
    }

    public void showWindow(FailWindowListener listener) {
        setContentView(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
        // Until showWindow has run the listener is null, and both button handlers then do nothing.
        this.listener = listener;
    }

    final void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();

        }
    }

    final void onAgainClick(View view) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    public interface FailWindowListener {

        void onRetry();

        void onCancel();
    }

}
