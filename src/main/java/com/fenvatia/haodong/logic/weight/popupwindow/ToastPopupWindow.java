/*
 * A full-screen transparent toast popup built from window_common_toast, holding a text, an image
 * and a progress bar. Callers set the text and the visibility of the image and loading bar, then
 * choose a show method. showAutoDismiss and showCenter close the popup after two seconds through
 * UiMessageDispatcher, while showCenterLaidOut stays until dismissed elsewhere.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class ToastPopupWindow extends PopupWindow {
    private Context context = null;
    private LayoutInflater inflater = null;
    private View contentView = null;

    private AppCompatTextView contentText;
    private AppCompatImageView contentImage;
    private ProgressBar loadingBar;


    @SuppressLint("WrongConstant")
    public ToastPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setWidth(DensityUtils.getScreenSize(this.context).x);
        this.setHeight(DensityUtils.getScreenSize(this.context).y);
        inflater = LayoutInflater.from(context);
        contentView = inflateContent();
        // These views are looked up once here; the setters below use them without null checks, so
        // the layout must contain all three ids.
        contentText = (AppCompatTextView) contentView.findViewById(R.id.popup_content);
        contentImage = (AppCompatImageView) contentView.findViewById(R.id.popup_image);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.popup_loadingPb);
    }


    private View inflateContent() {
        return inflater.inflate(R.layout.window_common_toast, null);
    }

    public void showAutoDismiss(int gravity, int x, int y) {
        setContentView(contentView);
        // Posted before showing; when the popup is already gone at the 2000 ms mark, isShowing is
        // false and nothing happens.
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
        // Same 2000 ms auto-dismiss as showAutoDismiss, fixed at the screen centre with no offset.
        UiMessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000L);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
    }

    public void showCenterLaidOut() {
        setContentView(contentView);
        // The content view is set to lay out fullscreen before showing, and no dismiss timer is
        // posted, so this variant stays visible until dismissed.
        StatusBarUtils.setLayoutFullscreen(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
    }


    public void setText(String str) {
        contentText.setText(str);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setImageVisibility(int visibility) {
        contentImage.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        loadingBar.setVisibility(visibility);
    }
}
