/*
 * Full-screen dialog that shows a training certificate for one of six levels, together with a pass
 * rate. Callers store the level and pass rate with setCertificateInfo and then call show. The
 * first show runs onCreate, which inflates the layout and has ButterKnife fill the view fields
 * through the generated binding. onCreate then labels the six level rows and fills the certificate
 * content from the stored level. The share button opens a certificate share dialog on the top
 * activity and closes this dialog; the close button only closes it.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.media.UMImage;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.share.CertificateShareDialog;
import com.fenvatia.haodong.common.ShareHelper;
import com.fenvatia.haodong.common.ShareImageUtils;
import com.fenvatia.haodong.logic.view.CertificateItemView;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class TrainingCertificateDialog extends Dialog {

    /**
     * Used only to inflate the layout in onCreate.
     */
    private Context context;

    @BindView(R.id.certificate_iv)
    ImageDraweeView certificateIv;
    @BindView(R.id.certificate_name_tv)
    TextView certificateNameTv;
    @BindView(R.id.certificate_desc_tv)
    TextView certificateDescTv;
    @BindView(R.id.certificate_share_tv)
    TextView certificateShareTv;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.rate_desc_tv)
    TextView rateDescTv;

    @BindView(R.id.line_ll1)
    CertificateItemView lineLl1;
    @BindView(R.id.line_ll2)
    CertificateItemView lineLl2;
    @BindView(R.id.line_ll3)
    CertificateItemView lineLl3;
    @BindView(R.id.line_ll4)
    CertificateItemView lineLl4;
    @BindView(R.id.line_ll5)
    CertificateItemView lineLl5;
    @BindView(R.id.line_ll6)
    CertificateItemView lineLl6;

    /**
     * Expected to be 1 to 6. bindCertificateContent reads it, and it is passed on when sharing.
     */
    private int level;
    /**
     * A whole percent that appears in the texts for levels 1 and 2; for example, 85 is shown as
     * 85%.
     */
    private int passRate;

    public TrainingCertificateDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watch_training_certificate, null);
        this.setContentView(view);
        // Makes the window cover the whole screen and strongly dims what lies behind it.
        WindowManager.LayoutParams dialogWindowAttributes = getWindow().getAttributes();
        dialogWindowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttributes.dimAmount = 0.9f;

        // Must come before initLevelLabels and bindCertificateContent, because both use the bound
        // view fields, which are null until this call.
        ButterKnife.bind(this);

        initLevelLabels();

        bindCertificateContent();
    }


    /**
     * Gives each of the six rows its fixed level tag and title.
     */
    private void initLevelLabels() {

        lineLl1.setTexts("lv.1", "学渣型");
        lineLl2.setTexts("lv.2", "学霸型");
        lineLl3.setTexts("lv.3", "学神型");
        lineLl4.setTexts("lv.4", "导师型");
        lineLl5.setTexts("lv.5", "砖家型");
        lineLl6.setTexts("lv.6", "叫兽型");

    }

    /**
     * Only stores the values. onCreate reads them on the first show, so call this before show, or
     * call bindCertificateContent afterwards to refresh a dialog that has already been created.
     */
    public void setCertificateInfo(int certificateLevel, int passRatePercent) {
        this.level = certificateLevel;
        this.passRate = passRatePercent;

    }

    /**
     * Clears the highlight on all six rows, then sets the image, title, description and next-level
     * hint for the stored level. For example, level 2 with passRate 85 highlights row 2 and shows
     * a description ending in 85%. A level outside 1 to 6 matches no case, so every row stays
     * unhighlighted and the texts keep their previous content.
     */
    public void bindCertificateContent() {

        lineLl1.setFocus(false);
        lineLl2.setFocus(false);
        lineLl3.setFocus(false);
        lineLl4.setFocus(false);
        lineLl5.setFocus(false);
        lineLl6.setFocus(false);

        switch (level) {

            case 1:
                lineLl1.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate1);
                certificateNameTv.setText("学渣型撸铁证书");
                certificateDescTv.setText("本次训练动作达标率竟然只有 " + passRate + "% ？");
                rateDescTv.setText("首次动作达标率 80% 以上可获得学霸证书");

                break;

            case 2:
                lineLl2.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate2);
                certificateNameTv.setText("学霸型撸铁证书");
                certificateDescTv.setText("本次训练动作达标率高达" + passRate + "%");
                rateDescTv.setText("10次动作达标率 80% 以上可获得学神证书");

                break;
            case 3:
                lineLl3.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate3);
                certificateNameTv.setText("学神型撸铁证书");
                certificateDescTv.setText("累计 10 次训练的动作达标率\n高达80%以上");
                rateDescTv.setText("20次动作达标率 80% 以上可获得导师证书");

                break;
            case 4:
                lineLl4.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate4);
                certificateNameTv.setText("导师型撸铁证书");
                certificateDescTv.setText("累计 20 次训练的动作达标率\n高达80%以上");
                rateDescTv.setText("30次动作达标率 80% 以上可获得砖家证书");
                break;
            case 5:
                lineLl5.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate5);
                certificateNameTv.setText("砖家型撸铁证书");
                certificateDescTv.setText("累计 30 次训练的动作达标率\n高达80%以上");
                rateDescTv.setText("40次动作达标率 80% 以上可获得叫兽证书");
                break;
            case 6:
                lineLl6.setFocus(true);
                certificateIv.setImageRes(R.drawable.course_certificate6);
                certificateNameTv.setText("叫兽型撸铁证书");
                certificateDescTv.setText("累计 40 次训练的动作达标率\n高达80%以上");
                // The top level has no next certificate, so the hint is emptied.
                rateDescTv.setText("");
                break;

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Skips a second show while the dialog is already visible, so the analytics agent does not
        // record the show twice.
        if (!isShowing()) {
            super.show();
            VdsAgent.showDialog(this);
        }
    }

    /**
     * Handles both buttons, which are wired through the generated binding.
     */
    @OnClick({R.id.btn_close, R.id.certificate_share_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.certificate_share_tv:

                String imgPath = ShareImageUtils.getCertificatePicPath();

                Activity topAmActivity = UiMessageDispatcher.getInstance().getTopActivity();

                // Without a live top activity the share dialog has nothing to attach to, so the
                // click is ignored and this dialog stays open.
                if (topAmActivity == null || topAmActivity.isFinishing()) {

                    return;
                }
                ShareHelper shareHelper = new ShareHelper(topAmActivity, imgPath, "", null, UMImage.CompressStyle.QUALITY);
                shareHelper.setQuality(800);
                CertificateShareDialog shareDialog = new CertificateShareDialog(topAmActivity, shareHelper, 0);
                // The share dialog receives the same level and pass rate, and only then does this
                // dialog close.
                shareDialog.showCertificate(level, passRate);

                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;

        }
    }
}
