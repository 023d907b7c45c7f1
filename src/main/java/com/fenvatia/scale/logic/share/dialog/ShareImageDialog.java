/*
 * Shows a full-width share dialog with a generated image, a loading indicator, a close button and
 * four share targets. It starts in the loading state. A caller hands over the bitmap through
 * showShareImage, which shows the dialog if needed, sets the image and hides the indicator. Taps
 * share through ShareDialogBase and then close the dialog, and every dismiss clears the image.
 * Report events are registered for types 1 and 2.
 */
package com.fenvatia.scale.logic.share.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.model.ShareContent;

public class ShareImageDialog extends ShareDialogBase implements View.OnClickListener {
    /**
     * Kept for the window-service lookup in onCreate.
     */
    private Context context;

    private ImageView shareImageView;
    private ImageView closeButton;
    private LinearLayout loadingLayout;

    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout sinaLayout;

    public ShareImageDialog(Context context, DialogOwner listener, int type) {
        super(context, listener, type, R.style.dialogDarkBg);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymdialog_share_v2);
        initViews();
        // The indicator stays visible from creation until showShareImage delivers a bitmap.
        showLoading();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        windowManager.getDefaultDisplay().getSize(outSize);
        int mWidth = outSize.x;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the width to the display width in pixels, as read by getSize.
        params.width = mWidth;

        setLoading(true);
        loadContents();
    }

    private void loadContents() {
        ShareContent content1 = new ShareContent.Builder("c_info_share_QQ",
                "c_info_share_weixin",
                "c_info_share_friendcirlce",
                "c_info_share_weibo").build();
        ShareContent content2 = new ShareContent.Builder("c_info_6_share_walk_QQ",
                "c_info_6_share_walk_weixin",
                "c_info_6_share_walk_friendcircle",
                "c_info_6_share_walk_weibo").build();

        // Types other than 1 and 2 get no report event in this dialog.
        putContent(1, content1);
        putContent(2, content2);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        shareImageView = (ImageView) findViewById(R.id.iv_share_walk);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);

        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
        wechatLayout = (LinearLayout) findViewById(R.id.layout_wechat);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.layout_wechat_circle);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);

        closeButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }

    /**
     * Clearing the bitmap drops the image view's reference to it once the dialog closes; the next
     * showShareImage sets a fresh one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        shareImageView.setImageBitmap(null);
    }

    /**
     * A null bitmap is ignored and leaves the dialog as it was. show() comes first because the
     * first show runs onCreate, which binds shareImageView; setting the image before that would
     * hit a null view.
     */
    public void showShareImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (! isShowing()) {
            show();
            VdsAgent.showDialog(this);
        }
        shareImageView.setImageBitmap(bitmap);
        setLoading(false);
    }

    /**
     * VISIBLE for true and GONE for false, so a hidden indicator takes up no layout space.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // The close button only dismisses; each share target shares first and then dismisses,
        // which also clears the image.
        if (i == R.id.btn_close) {
            dismiss();
        }
        else if (i == R.id.layout_qq) {
            shareToQq();
            dismiss();
        }
        else if (i == R.id.layout_wechat) {
            shareToWechat();
            dismiss();
        }
        else if (i == R.id.layout_wechat_circle) {
            shareToWechatCircle();
            dismiss();
        }
        else if (i == R.id.layout_sina) {
            shareToWeibo();
            dismiss();
        }
    }
}
