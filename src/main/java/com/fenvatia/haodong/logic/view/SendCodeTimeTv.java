/*
 * Text view that acts as a verification-code send button with a countdown. startCountdown loads 60
 * seconds and posts a message to a main-looper handler. The handler decrements the count, shows
 * the prefix plus the formatted seconds and reposts itself every second. When the count is already
 * zero it switches to the enabled state, which cancels further ticks. Detaching from the window
 * pauses pending ticks and attaching resumes them, without resetting the count.
 */
package com.fenvatia.haodong.logic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenvatia.haodong.R;

/**
 * 短信验证码等待60秒显示
 */

public class SendCodeTimeTv extends AppCompatTextView {
    //可点击
    public static final int STATE_ENABLED = 0x1;
    //不可点击/初始化
    public static final int STATE_INITIAL = 0x2;
    //倒计时中
    public static final int STATE_COUNTDOWN = 0x3;

    //需要显示的文字前缀
    String prefix = null;
    //需要显示的文字后缀
    String suffix = null;
    //当前自己的状态
    private int state;

    /**
     * Kept because init reads string resources through it; the three-argument constructor assigns
     * it before calling init, so the lookup works whichever constructor is used.
     */
    private Context context = null;
    //最大等待时间
    private final int maxSeconds = 60;
    //秒数
    private int remainingSeconds = 0;



    public SendCodeTimeTv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context =context;
        init();
    }

    public SendCodeTimeTv(Context context){
        this(context,null);
        this.context = context;
    }

    public SendCodeTimeTv(Context context, AttributeSet attrs){
        this(context,attrs,0);
        this.context = context;
    }

    /**
     * Sets the resend prefix used by every countdown tick and starts unclickable with the initial
     * send label.
     */
    public void init(){
        prefix = context.getString(R.string.register_reset_send_code);
        setState(STATE_INITIAL);
        setText(R.string.register_send_code);
    }

    /**
     * 设置状态
     * @param state 状态
     */
    public void setState(int state){
        if(state == STATE_INITIAL){
            setClickable(false);
            setTextColor(Color.parseColor("#33ffd119"));
        }else if(state == STATE_ENABLED){
            // The first enable after init keeps the initial send label; any later enable shows the
            // resend label instead.
            if(!getText().toString().equals(getResources().getString(R.string.register_send_code))){
                setText(R.string.register_reset_send_code);
            }
            setClickable(true);
            setTextColor(Color.parseColor("#ffd119"));
            // Enabling cancels pending ticks and zeroes the count, so calling
            // setState(STATE_ENABLED) cuts a running countdown short.
            stopCountdown();
        }else if(state == STATE_COUNTDOWN){
            setClickable(false);
            setTextColor(Color.parseColor("#4dffffff"));
        }
        this.state = state;
    }

    public void startCountdown() {
        // A running countdown restarts from the full value rather than continuing.
        remainingSeconds = maxSeconds;
        setState(STATE_COUNTDOWN);
        handler.removeMessages(0);//移除之前旧的记录
        // The first tick runs at once, so the display shows 59 immediately and 0 after 59 more
        // seconds, and the button re-enables on the tick one second after that.
        handler.sendEmptyMessage(0);
    }

    public void stopCountdown() {
        handler.removeMessages(0);
        remainingSeconds = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking one second after reattaching, with the count left where it stopped,
        // since detaching only removes pending messages.
        if (state == STATE_COUNTDOWN) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Bound to the main looper so each tick updates the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (remainingSeconds == 0) {
                setText(R.string.register_reset_send_code);
                state = STATE_ENABLED;
                setState(state);
            } else {
                remainingSeconds--;
                suffix = context.getString(R.string.register_reset_send_code_number);
                // The suffix resource is used as a format pattern that takes the remaining seconds
                // as a string argument, and the result is appended to the prefix loaded in init.
                suffix = String.format(suffix,String.valueOf(remainingSeconds));
                String text = prefix + suffix;
                setText(text);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
