/*
 * ButterKnife binding for TrainingCertificateDialog. The constructor looks up each annotated view
 * in the source view, casts it to the field's type and assigns it to the target. It also routes
 * clicks on the share and close views to onViewClicked. A missing view or a wrong type fails at
 * bind time with a message that names the field. unbind reverses the work: it clears the target's
 * fields and both click listeners. A second unbind call throws, because target is already null by
 * then.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.CertificateItemView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class TrainingCertificateDialog_ViewBinding<T extends TrainingCertificateDialog> implements Unbinder {

    protected T target;
    /**
     * Kept so that unbind can detach the listeners set on these two views.
     */
    private View shareView;
    private View closeView;

    @UiThread
    public TrainingCertificateDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.certificateIv = Utils.findRequiredViewAsType(source, R.id.certificate_iv, "field 'certificateIv'", ImageDraweeView.class);
        target.certificateNameTv = Utils.findRequiredViewAsType(source, R.id.certificate_name_tv, "field 'certificateNameTv'", TextView.class);
        target.certificateDescTv = Utils.findRequiredViewAsType(source, R.id.certificate_desc_tv, "field 'certificateDescTv'", TextView.class);

        // The share view backs both a field and a click method, so it is found as a plain View
        // first and then cast.
        View shareView
                = Utils.findRequiredView(source, R.id.certificate_share_tv, "field 'certificateShareTv' and method 'onViewClicked'");
        target.certificateShareTv = Utils.castView(shareView, R.id.certificate_share_tv, "field 'certificateShareTv'",
                TextView.class);
        this.shareView = shareView;
        // The debouncing listener ignores repeat clicks that come in quick succession, so one tap
        // does not start sharing twice.
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });


        View viewSource = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(viewSource, R.id.btn_close, "field 'btnClose'", ImageView.class);
        this.closeView = viewSource;

        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.rateDescTv = Utils.findRequiredViewAsType(source, R.id.rate_desc_tv, "field 'rateDescTv'", TextView.class);

        target.lineLl1 = Utils.findRequiredViewAsType(source, R.id.line_ll1, "field 'lineLl1'", CertificateItemView.class);
        target.lineLl2 = Utils.findRequiredViewAsType(source, R.id.line_ll2, "field 'lineLl2'", CertificateItemView.class);
        target.lineLl3 = Utils.findRequiredViewAsType(source, R.id.line_ll3, "field 'lineLl3'", CertificateItemView.class);
        target.lineLl4 = Utils.findRequiredViewAsType(source, R.id.line_ll4, "field 'lineLl4'", CertificateItemView.class);
        target.lineLl5 = Utils.findRequiredViewAsType(source, R.id.line_ll5, "field 'lineLl5'", CertificateItemView.class);
        target.lineLl6 = Utils.findRequiredViewAsType(source, R.id.line_ll6, "field 'lineLl6'", CertificateItemView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.certificateIv = null;
        target.certificateNameTv = null;
        target.certificateDescTv = null;
        target.certificateShareTv = null;
        target.btnClose = null;
        target.rateDescTv = null;
        target.lineLl1 = null;
        target.lineLl2 = null;
        target.lineLl3 = null;
        target.lineLl4 = null;
        target.lineLl5 = null;
        target.lineLl6 = null;

        // Detaching the listeners drops their references to the target dialog, along with the
        // cleared fields above.
        shareView.setOnClickListener(null);
        shareView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        this.target = null;
    }

}
