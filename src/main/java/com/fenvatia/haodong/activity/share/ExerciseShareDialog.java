/*
 * Shows a full-screen dialog that previews an exercise report as a picture and lets the user share
 * it or switch between a data tab and a sign tab. The report is drawn into an ExerciseShareView
 * that is kept off the dialog's layout and only rendered to a bitmap. showReport fills that view
 * and, after a 500 ms timer on the main thread, renders it and passes the bitmap to
 * showShareImage. showShareImage shows the dialog, sets the picture, hands the bitmap to the
 * ShareHelper listener and hides the spinner. Tab clicks render the view again with the sign flag
 * off or on, and share buttons call the platform share method and then dismiss.
 */
package com.fenvatia.haodong.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ShareHelper;
import com.fenvatia.haodong.common.ShareImageUtils;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.logic.share.DialogOwner;
import com.fenvatia.scale.logic.share.dialog.ShareDialogBase;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ExerciseShareDialog extends ShareDialogBase implements View.OnClickListener {
    private Context context;
    private ImageView shareImageView;
    /**
     * Not added to the inflated layout here; ShareImageUtils measures it and draws it into a
     * bitmap, so it can be filled before the dialog is ever shown.
     */
    private ExerciseShareView shareView;
    private ImageView closeButton;
    private LinearLayout loadingLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout sinaLayout;

    private TextView dataText;
    private TextView signText;
    private View dataIcon;
    private View signIcon;
    private AppCompatImageView dataArrow;
    private AppCompatImageView signArrow;

    /**
     * Kept so that a tab switch can render the same report again with a different sign flag.
     */
    private CourseReport report;

    public ExerciseShareDialog(@NonNull Context context, DialogOwner dialogOwner, int id) {
        super(context, dialogOwner, id, R.style.dialog);
        this.context = context;
        // Created in the constructor rather than in onCreate, so showReport can fill the view
        // before the first show() has run onCreate.
        shareView = new ExerciseShareView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View childView = LayoutInflater.from(context).inflate(R.layout.dialog_watch_share_training, null);
        setContentView(childView);

        // Must run before showLoading and setLoadingVisible, because both use loadingLayout, which
        // is only bound here.
        bindViews();
        showLoading();

        // Makes the window fill the screen in both directions and dims what lies behind it at 0.9.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.9f;
        setLoadingVisible(true);

    }

    private void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts in the same selected-data state that showDataTab sets, and routes every clickable
     * view, including the two tab labels, to onClick.
     */
    private void bindViews(){
        shareImageView = findViewById(R.id.iv_share_walk);
        closeButton = findViewById(R.id.btn_close);
        loadingLayout = findViewById(R.id.layout_loading);
        qqLayout = findViewById(R.id.layout_qq);
        wechatLayout = findViewById(R.id.layout_wechat);
        wechatCircleLayout = findViewById(R.id.layout_wechat_circle);
        sinaLayout = findViewById(R.id.layout_sina);

        dataText = findViewById(R.id.share_exercise_data_tv);
        signText = findViewById(R.id.share_exercise_sign_tv);
        dataIcon = findViewById(R.id.share_exercise_data_iv);
        signIcon = findViewById(R.id.share_exercise_sign_iv);
        dataArrow = findViewById(R.id.share_exercise_data_arrow);
        signArrow = findViewById(R.id.share_exercise_sign_arrow);
        dataIcon.setVisibility(View.VISIBLE);
        signIcon.setVisibility(View.GONE);
        dataText.setTextColor(Color.WHITE);
        // White at alpha 0x80, about half opacity, marks the tab that is not selected.
        signText.setTextColor(0x80FFFFFF);
        dataArrow.setVisibility(View.VISIBLE);
        signArrow.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        dataText.setOnClickListener(this);
        signText.setOnClickListener(this);
    }


    /**
     * The bitmap is cleared after dismissing so the image view stops holding it;
     * ShareHelper.shareImage still keeps its own reference.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        shareImageView.setImageBitmap(null);
    }

    public void showShareImage(Bitmap shareImage) {
        // A null render is ignored, so the dialog's state is unchanged and any visible spinner
        // stays up.
        if (shareImage == null) return;
        if (!isShowing()) {
            // The first show() also runs onCreate, which binds shareImageView; the view must not
            // be used before this point.
            show();
        }
        shareImageView.setImageBitmap(shareImage);
        // listener comes from ShareDialogBase and must be a ShareHelper here, or the cast throws
        // ClassCastException; this is how the shared picture reaches the share code.
        if (listener != null) {
            ((ShareHelper) listener).shareImage = shareImage;
        }
        setLoadingVisible(false);
    }

    /**
     * The first render always uses the data tab (sign flag false), which matches the tab state set
     * in bindViews.
     */
    public void showReport(CourseReport report) {
        this.report = report;
        shareView.setReport(report, false);
        // The timer emits once after 500 ms; observeOn moves the render onto the main thread,
        // where view drawing and the dialog calls must run.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

            @Override
            public void accept(Long aLong) throws Exception {
                onTimerTick(aLong);
            }

            public void onTimerTick(Long aLong) throws Exception {
                if (shareView == null) {
                    return;
                }
                // Here report is the argument, not the field; no bitmap is made without a top
                // activity or a report.
                if (UiMessageDispatcher
                        .getInstance().getTopActivity() == null || report == null) {
                    return;
                }
                Bitmap shareImage =
                        ShareImageUtils.measureViewToBitmap(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                showShareImage(shareImage);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden spinner takes no space in the layout.
     */
    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Share buttons share first and then dismiss; tab labels only render again and leave the
     * dialog open; the close button only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.layout_qq) {
            shareToQq();
            dismiss();
        } else if (id == R.id.layout_wechat) {
            shareToWechat();
            dismiss();
        } else if (id == R.id.layout_wechat_circle) {
            shareToWechatCircle();
            dismiss();
        } else if (id == R.id.layout_sina) {
            shareToWeibo();
            dismiss();
        } else if (id == R.id.share_exercise_data_tv) {
            showDataTab();
        } else if (id == R.id.share_exercise_sign_tv) {
            showSignTab();
        }

    }

    /**
     * The tab visuals are switched first, so they change even when one of the checks below stops
     * the render.
     */
    private void showDataTab() {
        dataIcon.setVisibility(View.VISIBLE);
        signIcon.setVisibility(View.GONE);
        dataText.setTextColor(Color.WHITE);
        signText.setTextColor(0x80FFFFFF);
        dataArrow.setVisibility(View.VISIBLE);
        signArrow.setVisibility(View.GONE);

        if (shareView == null) {
            return;
        }
        if (UiMessageDispatcher
                .getInstance().getTopActivity() == null || report == null) {
            return;
        }
        // Rendering again and passing the result to showShareImage swaps the preview and also
        // updates the bitmap the ShareHelper will share.
        shareView.setReport(report, false);
        Bitmap dataShareBitmap =
                ShareImageUtils.measureViewToBitmap(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        showShareImage(dataShareBitmap);
    }

    private void showSignTab() {
        signIcon.setVisibility(View.VISIBLE);
        dataIcon.setVisibility(View.GONE);
        signText.setTextColor(Color.WHITE);
        dataText.setTextColor(0x80FFFFFF);
        dataArrow.setVisibility(View.GONE);
        signArrow.setVisibility(View.VISIBLE);

        // Same render as the data tab, but with the sign flag set to true.
        shareView.setReport(report, true);
        Bitmap signShareBitmap =
                ShareImageUtils.measureViewToBitmap(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        showShareImage(signShareBitmap);
    }
}
