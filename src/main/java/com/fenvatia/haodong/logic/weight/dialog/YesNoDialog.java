/*
 * Builds a yes/no confirmation dialog on top of AbstractDialog. The constructors pick a layout,
 * inflate it and look up the title, message, divider and button views. show() then copies the
 * stored title, message, button labels and listeners into those views just before the dialog
 * appears. Because binding happens in show(), text and listener setters called any time before
 * show() take effect, and views missing from a custom layout stay null and are skipped.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.weight.AbstractDialog;

import org.apache.commons.lang.StringUtils;

/**
 * 确认、取消对话框
 */
public class YesNoDialog extends AbstractDialog {

    // 中间部分的分隔线
    protected View centerDividerView = null;

    private int defaultGravity = 0;
    private boolean dividerEnabled = true;

    /**
     * A userLayoutId of 0 selects the built-in yes/no layout; initViews reads contentView, so it
     * must run after inflateContent.
     */
    public YesNoDialog(Context context, String title, String message, int userLayoutId) {
        super(context, R.style.dialog);
        this.title = title;
        this.message = message;
        setLayoutResId(userLayoutId == 0 ? R.layout.ymdialog_yesorno : userLayoutId);
        inflateContent();
        initViews();
    }

    public YesNoDialog(Context context, String message) {
        this(context, null, message);
    }

    public YesNoDialog(Context context, String title, String message) {
        this(context, title, message, 0);
    }

    /**
     * Takes string resource ids and resolves them through the context before delegating.
     */
    public YesNoDialog(Context context, int title, int message) {
        this(context, context.getString(title), context.getString(message), 0);
    }

    /**
     * Each lookup returns null when the layout has no view with that id; later code checks for
     * null before using them.
     */
    public void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.txtDlgTitle);
        messageView = (TextView) contentView.findViewById(R.id.txtDlgShowMsg);
        centerDividerView = contentView.findViewById(R.id.center_divider_line);
        dividerView = contentView.findViewById(R.id.btnDivider);
        positiveButtonView = (TextView) contentView.findViewById(R.id.txtDlgBtnYes);
        negativeButtonView = (TextView) contentView.findViewById(R.id.txtDlgBtnNo);
    }

    //设置消息文本对齐方式
    public void setMessageGravity(int gravity) {
        // 只有显示gravity修改才生效
        if (gravity != 0 && messageView != null) {
            messageView.setGravity(gravity);
        }
    }


    public AbstractDialog bindContent() {

        // When StringUtils.isEmpty(title) holds, the default title string replaces the title.
        title = StringUtils.isEmpty(title) ? ResourceUtils.getString(R.string.dialog_default_title) : title;
        if (titleView != null) {
            titleView.setText(title);
        }

        if (messageView != null && message != null) {
            messageView.setText(message);
        }

        // An empty label falls back to a space-padded default, while a custom label is padded with
        // tabs, e.g. "OK" becomes "\tOK\t".
        String positiveLabel = StringUtils.isEmpty(positiveText) ? " 是 " : "\t" + positiveText + "\t";
        String negativeLabel = StringUtils.isEmpty(negativeText) ? " 否 " : "\t" + negativeText + "\t";

        if (positiveButtonView != null) {
            positiveButtonView.setText(positiveLabel);
            // The click listener is attached only when a listener was set, so without one the
            // button does nothing on tap.
            if (positiveListener != null) {
                final AbstractDialog dialog = this;
                positiveButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // -1 is the value of DialogInterface.BUTTON_POSITIVE, matching the
                        // negative button's use of BUTTON_NEGATIVE.
                        positiveListener.onClick(dialog, -1);
                    }
                });
            }
        }

        if (negativeButtonView != null) {
            negativeButtonView.setText(negativeLabel);
            if (negativeListener != null) {
                final AbstractDialog dialog = this;
                negativeButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        }

        return this;
    }

    /**
     * Returns null instead of this when the layout lacks the center divider, so chained calls must
     * check the result.
     */
    public AbstractDialog setDividerVisible(boolean visible) {
        if (centerDividerView == null) {
            return null;
        }

        if (visible) {
            centerDividerView.setVisibility(View.VISIBLE);
        } else {
            centerDividerView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void show() {
        // Binds the stored content first so the dialog appears with the current title, message and
        // labels.
        bindContent();
        super.show();
    }

    public View getNoButton() {
        return negativeButtonView;
    }

    @Override
    public AbstractDialog getSelf() {
        return this;
    }

}
