package com.caltaren.smp.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A "send code" button that counts down after a send: start() disables it and shows the seconds
 * left ("59秒后重发"), and when the time is up it shows its own text again and can be tapped.
 */
public class CountDownTextView extends TextView {
    private long countDownMillis = 60000L;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownMillis(long millis) {
        this.countDownMillis = millis;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        };
        setText(countDownMillis / 1000 + "秒后重发");
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }
}
