/*
 * Shows a connection state as text: fixed strings for not connected and connected, and for
 * connecting an animated label whose trailing dots cycle once a second. setStatus is the single
 * entry point: it stores the state, starts or stops a repeating runnable on the shared
 * UiMessageDispatcher handler, then refreshes the fixed text. Window attach and detach restart and
 * stop the same runnable, so the animation runs only while the view is attached.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class ConnextStatusTextView extends AppCompatTextView {
    /**
     * 未连接
     */
    public static final int STATE_NONE = 1;
    /**
     * 连接中
     */
    public static final int STATE_CONNECTING = 2;
    /**
     * 已连接
     */
    public static final int STATE_SUCCESS = 3;

    /**
     * Starts as STATE_NONE, so init shows the not-connected text before any setStatus call.
     */
    private int status = STATE_NONE;

    public ConnextStatusTextView(Context context) {
        super(context);
        init();
    }

    public ConnextStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnextStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setStatus(int status) {
        this.status = status;
        // Any state other than connecting, including a value outside 1 to 3, stops the animation
        // and resets the dot cycle. For an unknown value updateText then leaves the current text
        // as it is.
        if (this.status != STATE_CONNECTING) {
            dotCount = 0;
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(dotRunnable);
        } else {
            UiMessageDispatcher.getInstance().getHandler().post(dotRunnable);
        }
        updateText();
    }

    private void init() {
        updateText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (status == STATE_CONNECTING) {
            UiMessageDispatcher.getInstance().getHandler().post(dotRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(dotRunnable);
        super.onDetachedFromWindow();
    }

    // 连接中的文字由 dotRunnable 负责刷新
    private void updateText() {
        if (status == STATE_SUCCESS) {
            setText(ResourceUtils.getString(R.string.connect_success));
        } else if (status == STATE_NONE) {
            setText(ResourceUtils.getString(R.string.connect_none));
        }
    }

    /**
     * Counts animation ticks, and only dotCount % 4 is used. It is not reset on detach, so a
     * reattached view picks up the cycle where it stopped.
     */
    private int dotCount = 0;
    private Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder connectTxt = new StringBuilder(ResourceUtils.getString(R.string.connect_ing));

            // Clearing every pending copy of this runnable before rescheduling keeps a single tick
            // chain alive, even when setStatus or onAttachedToWindow posts it again.
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(this);
            // For example, ticks 0, 1, 2, 3 and 4 give the base text with no dots, then one, two
            // and three dots, then none again.
            switch (dotCount % 4) {
                case 0:
                    break;
                case 1:
                    connectTxt.append(".");
                    break;
                case 2:
                    connectTxt.append("..");
                    break;
                case 3:
                    connectTxt.append("...");
                    break;
            }

            setText(connectTxt.toString());
            dotCount++;
            UiMessageDispatcher.getInstance().getHandler().postDelayed(this, 1000);
        }
    };
}
