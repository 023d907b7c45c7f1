/*
 * Shows a full-screen popup when a workout course loses its wearable connection, letting the user
 * reconnect, continue or leave. The window tracks status through three values. It starts
 * disconnected, becomes connected when the wearable listener reports state 3, and becomes timed
 * out when timeoutRunnable fires 60 seconds after show. Each change goes through refreshContent,
 * which redraws the icon, texts and buttons for the current status. A tap on the main button
 * starts a reconnect, or in the final states reports to the DisconnectCallback and dismisses.
 * dismiss cancels the timer and unregisters the listener that the constructor registered.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class CourseDisconnectWindow extends PopupWindow {

    private static final String TAG = "CourseDisconnectWindow";

    /**
     * 未连接
     */
    private static final int STATE_DISCONNECTED = 1;
    /**
     * 连接超时
     */
    private static final int STATE_CONNECT_TIMEOUT = 3;
    /**
     * 已连接上
     */
    private static final int STATE_CONNECTED = 4;
    private Context context = null;
    private LayoutInflater inflater = null;

    /**
     * Created in the constructor, then replaced by a new dialog on each showExitDialog call.
     */
    private YesNoDialog dialog = null;

    /**
     * Inflated once in the constructor and reused as the content on every show.
     */
    private View contentView = null;

    @BindView(R.id.icon_iv)
    ImageDraweeView iconIv;
    @BindView(R.id.continue_iv)
    ImageDraweeView continueIv;
    @BindView(R.id.title_view)
    AppCompatTextView titleView;
    @BindView(R.id.message_view)
    AppCompatTextView messageView;
    @BindView(R.id.re_connect_btn)
    AppCompatTextView reConnectBtn;
    @BindView(R.id.exit_exercise_btn)
    AppCompatTextView exitExerciseBtn;
    @BindView(R.id.connect_ll)
    LinearLayout connectLl;

    private DisconnectCallback callback;
    /**
     * Registered in the constructor and unregistered in dismiss. Only connection changes are acted
     * on.
     */
    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onConnectChange(final int oldState, final int newState) {
            Logger.debug(TAG, "onConnectChange oldState " + oldState + " newState " + newState);

            // The callback's thread is not assumed; the work is posted through UiMessageDispatcher
            // before any view is touched.
            UiMessageDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Wearable state 3 maps to this window's own STATE_CONNECTED, whose value is
                    // 4. The two numberings are separate.
                    if (newState == 3) {//连接上设备
                        Logger.debug(TAG, "设备 连接成功！");
                        // Cancelling the pending timeout keeps it from later overwriting the
                        // connected status with a timeout.
                        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timeoutRunnable);
                        status = STATE_CONNECTED;
                        refreshContent();
                    } else if (newState == 4 || newState == 5) {//设备连接失败
                        Logger.debug(TAG, "设备 状态返回失败！" + newState);
                    }
                }
            });
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onModeSwitch(int mode) {
        }
    };

    @SuppressLint("WrongConstant")
    public CourseDisconnectWindow(Context context) {
        super(context);
        this.context = context;

        setTouchable(true);
        // The transparent background keeps the window itself invisible behind the inflated layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        setWidth(DensityUtils.getScreenSize(this.context).x);
        setHeight(DensityUtils.getScreenSize(this.context).y);

        inflater = LayoutInflater.from(context);
        contentView = inflateContentView();

        // Views must be bound before refreshContent below, which writes to them.
        ButterKnife.bind(this, contentView);

        // Must be matched by dismiss, since a window that is never dismissed stays registered with
        // WearableManager.
        WearableManager.getInstance().registerWearableListener(wearableListener);

        // Every new window starts in the disconnected layout.
        status = STATE_DISCONNECTED;
        refreshContent();

        dialog = new YesNoDialog(this.context);
    }

    @Override
    public void dismiss() {
        // The timer and the listener are both released here, so no new timeout or connection event
        // is scheduled after the window closes.
        super.dismiss();
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timeoutRunnable);
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }

    private void refreshContent() {
        Logger.debug(TAG, "showContentByStatus " + status);
        // These resets undo the dimmed, unclickable look set while reconnecting and the exit
        // background of the timeout state.
        reConnectBtn.setAlpha(1.0f);
        connectLl.setClickable(true);
        connectLl.setAlpha(1.0f);
        connectLl.setBackgroundResource(R.drawable.selector_customized_bg);
        if (status == STATE_DISCONNECTED) {
            iconIv.setImageRes(R.drawable.course_disconnect_connect);
            titleView.setText(ResourceUtils.getString(R.string.course_disconnect_title_off));
            messageView.setText(ResourceUtils.getString(R.string.course_disconnect_message_re_connect));
            reConnectBtn.setText(ResourceUtils.getString(R.string.course_disconnect_btn_re_connect));
            exitExerciseBtn.setText(ResourceUtils.getString(R.string.course_disconnect_btn_exit));

            continueIv.setVisibility(View.GONE);
        } else if (status == STATE_CONNECTED) {
            iconIv.setImageRes(R.drawable.course_disconnect_connect_success);
            titleView.setText(ResourceUtils.getString(R.string.course_disconnect_title_success));
            messageView.setText(ResourceUtils.getString(R.string.course_disconnect_message_success));
            reConnectBtn.setText(ResourceUtils.getString(R.string.course_disconnect_btn_success));

            exitExerciseBtn.setVisibility(View.GONE);
            continueIv.setVisibility(View.VISIBLE);

        } else if (status == STATE_CONNECT_TIMEOUT) {
            iconIv.setImageRes(R.drawable.course_disconnect_connect_fail);
            titleView.setText(ResourceUtils.getString(R.string.course_disconnect_title_timeout));
            messageView.setText(ResourceUtils.getString(R.string.course_disconnect_message_timeout));
            reConnectBtn.setText(ResourceUtils.getString(R.string.course_disconnect_btn_exit));

            exitExerciseBtn.setVisibility(View.GONE);
            continueIv.setVisibility(View.GONE);
            reConnectBtn.setTextColor(Color.WHITE);
            connectLl.setBackgroundResource(R.drawable.selector_exit_exercise_btn_bg);
        }
    }

    /**
     * Holds one of the three STATE_ constants and is read by refreshContent and onViewClicked.
     */
    private int status;

    private View inflateContentView() {
        // With a null parent the root's layout parameters are not applied; the window takes its
        // size from setWidth and setHeight.
        return inflater.inflate(R.layout.window_course_disconnect, null);
    }

    public void show(DisconnectCallback callback) {
        setContentView(contentView);
        super.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, contentView, Gravity.CENTER, 0, 0);
        this.callback = callback;
        // Removing first restarts the 60 000 ms timer on each show instead of stacking a second
        // one.
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(timeoutRunnable);
        UiMessageDispatcher.getInstance().getHandler().postDelayed(timeoutRunnable, 60 * 1000);
    }


    @OnClick({R.id.connect_ll, R.id.exit_exercise_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_ll:

                // While disconnected, a tap shows the connecting texts and dims the button to 0.3
                // alpha. It also disables the button, so repeated taps cannot start several
                // reconnects. The button is re-enabled only when refreshContent runs on connect or
                // timeout.
                if (status == STATE_DISCONNECTED) {
                    titleView.setText(ResourceUtils.getString(R.string.course_disconnect_title_connecting));
                    messageView.setText(ResourceUtils.getString(R.string.course_disconnect_message_connecting));
                    reConnectBtn.setAlpha(0.3f);
                    connectLl.setAlpha(0.3f);
                    connectLl.setClickable(false);

                    reConnect();
                } else if (status == STATE_CONNECT_TIMEOUT) {
                    // The callback is notified before dismiss, which then stops the listener and
                    // timer.
                    if (callback != null) {
                        callback.onConnectTimeout();
                    }
                    dismiss();
                } else if (status == STATE_CONNECTED) {
                    if (callback != null) {
                        callback.onConnected();
                    }
                    dismiss();
                }

                break;
            case R.id.exit_exercise_btn:
                showExitDialog();
                break;

            default:
                break;
        }
    }

    private void reConnect() {
        MtkManager.getInstance().reConnect();
    }

    private void showExitDialog() {
        // A fresh dialog per call replaces the one made in the constructor, so the listener below
        // is attached to the dialog that is actually shown.
        dialog = new YesNoDialog(context);
        String title = ResourceUtils.getString(R.string.video_over_title_not_report);
        dialog.setTitleText(title).setTitleSize(14).setLeftText(ResourceUtils.getString(R.string.video_over_exercise)).setRightText(ResourceUtils
                .getString(R.string
                        .course_disconnect_btn_re_connect)).showDialog();

        // The listener is set after showDialog, and the two buttons are told apart by the dialog's
        // own view ids.
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.id_left_tv://退出课程，不提交数据
                        dialog.dismissDialog();
                        // The popup is dismissed before onExit, so the listener and timer are
                        // already released when the caller reacts.
                        dismiss();
                        if (callback != null) {
                            callback.onExit();
                        }
                        break;
                    case R.id.id_right_tv://重新连接

                        dialog.dismissDialog();

                        // Gives the same connecting look and reconnect call as a tap on connect_ll
                        // while disconnected, but without checking status.
                        titleView.setText(ResourceUtils.getString(R.string.course_disconnect_title_connecting));
                        messageView.setText(ResourceUtils.getString(R.string.course_disconnect_message_connecting));
                        reConnectBtn.setAlpha(0.3f);
                        connectLl.setAlpha(0.3f);
                        connectLl.setClickable(false);

                        reConnect();
                        break;
                }
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when the constructor
     * or show uses it. It fires 60 seconds after show unless a connection or dismiss removes it
     * first.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            status = STATE_CONNECT_TIMEOUT;
            MtkManager.getInstance().disConnect();
            refreshContent();
        }
    };

    /**
     * Each method is called from a button tap, and only when show received a non-null callback.
     * onConnectTimeout and onConnected run before dismiss, and onExit runs after it.
     */
    public interface DisconnectCallback {
        /**
         * 连接超时
         */
        void onConnectTimeout();

        /**
         * 退出课程
         */
        void onExit();

        /**
         * 已连接，继续训练
         */
        void onConnected();

    }
}
