/*
 * Shows a full-screen dialog with a certificate picture drawn off-screen from a
 * CredentialShareView, and offers four share buttons and a close button. showCertificate binds the
 * type and percent into the view and waits 500 ms on an RxJava timer. On the main thread it then
 * draws the view into a bitmap and passes it to showShareImage. showShareImage opens the dialog if
 * needed, displays the bitmap, hands it to the share listener and hides the loading layout. Each
 * share button calls its base-class share method and then dismisses.
 */
package com.fenvatia.haodong.activity.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ShareHelper;
import com.fenvatia.haodong.common.ShareImageUtils;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.dialog.ShareDialogBase;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 证书分享dialog
 */
public class CertificateShareDialog extends ShareDialogBase implements View.OnClickListener {
    private ImageView walkImageView;
    private LinearLayout wechatCircleButton;
    private LinearLayout wechatButton;
    private LinearLayout qqButton;
    private LinearLayout sinaButton;
    private LinearLayout loadingLayout;
    private ImageView closeButton;

    /**
     * Created once in the constructor and never added to the dialog's layout; it serves only as
     * the source drawn into the share bitmap.
     */
    private CredentialShareView certificateView;
    private Context context;

    /**
     * Last values passed to showCertificate; the view keeps its own copies for rendering.
     */
    private int certificateType;
    private int percent;

    public CertificateShareDialog(@NonNull Context context, DialogOwner dialogOwner, int owner) {
        super(context, dialogOwner, owner, R.style.dialog);
        this.context = context;
        certificateView = new CredentialShareView(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_watch_share_certificate, null);
        setContentView(contentView);

        // initViews must follow setContentView because findViewById searches the content just set;
        // showLoading relies on loadingLayout having been found.
        initViews();
        showLoading();


        // 设置窗口大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0.9 darkens whatever lies behind the dialog to 90 % of full dimming.
        lp.dimAmount = 0.9f;
        // Loading stays visible until showShareImage receives a non-null bitmap.
        setLoadingVisible(true);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }


    // 初始化分享方式和取消按钮控件
    private void initViews() {
        walkImageView    = (ImageView)      findViewById(R.id.iv_share_walk);
        closeButton      = (ImageView)      findViewById(R.id.btn_close);
        loadingLayout    = (LinearLayout)   findViewById(R.id.layout_loading);
        qqButton         = (LinearLayout)   findViewById(R.id.layout_qq);
        wechatButton     = (LinearLayout)   findViewById(R.id.layout_wechat);
        wechatCircleButton= (LinearLayout)  findViewById(R.id.layout_wechat_circle);
        sinaButton       = (LinearLayout)   findViewById(R.id.layout_sina);

        // 添加点击事件
        closeButton     .setOnClickListener(this);
        qqButton        .setOnClickListener(this);
        wechatButton    .setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        sinaButton      .setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the bitmap means a re-shown dialog holds no earlier image until showShareImage
        // sets a new one.
        walkImageView.setImageBitmap(null);
    }

    public void showShareImage(Bitmap bitmap) {
        // A null bitmap returns at once, so the dialog stays closed or stays in its loading state.
        if (bitmap == null) {
            return;
        }

        // show is only called when the dialog is not visible, so a later bitmap replaces the image
        // in an open dialog.
        if (!isShowing()) {
            show();
            VdsAgent.showDialog(this);
        }

        walkImageView.setImageBitmap(bitmap);
        // listener comes from the base class; when set it must be a ShareHelper, and the bitmap is
        // stored in its shareImage field.
        if (listener != null) {
            ((ShareHelper)listener).shareImage = bitmap;
        }

        setLoadingVisible(false);
    }

    public void showCertificate(int type, int percent) {
        certificateType = type;
        this.percent = percent;
        certificateView.setCertificate(type, percent);
        // The timer emits once after 500 ms, and observeOn delivers that emission on the main
        // thread, where views may be drawn. An avatar that the view's image fetch delivers after
        // this point is not in the bitmap, which shows the default drawable instead.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onDelayElapsed((Long) o);
                    }

                    public void onDelayElapsed(Long delay) throws Exception {
                        if (certificateView == null) {
                            return;
                        }

                        Activity activity = UiMessageDispatcher.getInstance().getTopActivity();
                        // Without a live top activity nothing is drawn or shown, and the loading
                        // state remains.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        Bitmap bitmap = ShareImageUtils.measureViewToBitmap(certificateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);

                        showShareImage(bitmap);
                    }
                });
    }

    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported before dispatch by view id; any other id does nothing.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();

        } else if (i == R.id.layout_qq) {
            shareToQq();
            dismiss();

        } else if (i == R.id.layout_wechat) {
            shareToWechat();
            dismiss();

        } else if (i == R.id.layout_wechat_circle) {
            shareToWechatCircle();
            dismiss();

        } else if (i == R.id.layout_sina) {
            shareToWeibo();
            dismiss();
        }
    }
}
