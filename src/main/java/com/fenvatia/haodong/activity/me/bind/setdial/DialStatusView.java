/*
 * Shows one watch dial's state as a label, a background shape, a "used" icon and a progress bar,
 * all inflated from one layout into this frame. The constructor looks the four child views up
 * once, and setStatus then turns an integer code into which of them are visible and what text,
 * colors and background they get. setAddProgress reuses setStatus with code 4 so the bar is
 * visible before its value is set.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LogUtils;

public class DialStatusView extends FrameLayout {

    private Context context;
    private View rootView;
    private View statusBg;
    private TextView tvStatus;
    private ImageView imgUsed;
    private ProgressBar progressBar;


    public DialStatusView(@NonNull Context context) {
        this(context, null);
    }

    public DialStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this frame, so the returned root is this view itself and the
        // lookups below search its children.
        if (rootView == null) {
            rootView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_watch_dail_status_view, this);
        }

        statusBg = rootView.findViewById(R.id.status_bg);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        imgUsed = (ImageView) rootView.findViewById(R.id.img_used);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    // Status codes are the dial status values stored in WatchDialBean
    public void setStatus(int status) {
        // Codes 2 and 6 share a label, as do 3 and 7. Code 1 and any code outside 1 to 7 leave the
        // previous text in place; code 1 hides the label further down anyway.
        if (status == 2) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_use));
        } else if (status == 3) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_add));
        } else if (status == 4) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_adding));
        } else if (status == 5) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_waiting));
        } else if (status == 6) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_use));
            LogUtils.Logger.print("owen", "refresh"+" status 。。。。。");
        } else if (status == 7) {
            tvStatus.setText(getResources().getString(R.string.watch_dial_add));
        }

        // Each visibility is set on every call, so switching from 4 to 2, for example, hides the
        // bar again.
        imgUsed.setVisibility(status == 1 ? VISIBLE : GONE);

        progressBar.setVisibility(status == 4 ? VISIBLE : GONE);

        // Only 2, 6 and 7 have their own shape; every other code, 1 and 4 included, gets the add
        // shape, and for those two the background is hidden just below.
        if (status == 2) {
            statusBg.setBackground(getResources().getDrawable(R.drawable.shape_watch_dial_use));
        } else if (status == 6) {
            statusBg.setBackground(getResources().getDrawable(R.drawable.shape_watch_dial_nouse));
        } else if (status == 7) {
            statusBg.setBackground(getResources().getDrawable(R.drawable.shape_watch_dial_add_nouse));
        }else {
            statusBg.setBackground(getResources().getDrawable(R.drawable.shape_watch_dial_add));
        }
        statusBg.setVisibility(status == 1 ||
                status == 4 ? GONE : VISIBLE);

        tvStatus.setVisibility(status == 1 ? GONE : VISIBLE);
        // Codes 6 and 7 use the white30 color, all others plain white. Text for code 1 still gets
        // a color even though it is hidden.
        tvStatus.setTextColor(getResources().getColor(
                status == 6 || status == 7 ? R.color.white30 : R.color.white));
    }

    /**
     * Every progress update goes through setStatus(4), so the label, background and bar are reset
     * to the adding state each time before the value is applied.
     */
    public void setAddProgress(int progress) {
        setStatus(4);
        progressBar.setProgress(progress);
    }
}
