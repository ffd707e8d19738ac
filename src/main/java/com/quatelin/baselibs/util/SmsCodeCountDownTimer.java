package com.quatelin.baselibs.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the given seconds once a second, showing the seconds left in the text view
 * (onChangeUI) until onFinish.
 */
public class SmsCodeCountDownTimer extends CountDownTimer {

    private static final long INTERVAL = 1000L;

    private TextView textView;

    public SmsCodeCountDownTimer(TextView textView, int seconds) {
        super(seconds * INTERVAL, INTERVAL);
        this.textView = textView;
    }

    /**
     * Starts the countdown from the full time again.
     */
    public void onStart() {
        cancel();
        start();
    }

    /**
     * Stops the countdown; onFinish is not called.
     */
    public void onDestroy() {
        cancel();
    }

    /**
     * Shows the text in the view (the label before the countdown starts).
     */
    public void resetEditText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        onChangeUI(String.valueOf(millisUntilFinished / INTERVAL));
    }

    /**
     * Shows the seconds left.
     */
    public void onChangeUI(String textFormat) {
        if (textView != null) {
            textView.setText(textFormat);
        }
    }

    @Override
    public void onFinish() {
        onChangeUI("0");
    }
}
