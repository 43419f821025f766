package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down (60 s) after an auth code is sent: the listener gives the text for
 * each second and for the end; the button stays disabled until the count ends.
 */
public class CountDownButton extends Button {

    private static final long TOTAL_SECONDS = 60;

    private CountDownListener listener;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long left = (millisUntilFinished + 999) / 1000;
                if (listener != null) {
                    setText(listener.getCountDownUpdateText(TOTAL_SECONDS, TOTAL_SECONDS - left));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                if (listener != null) {
                    setText(listener.getCountDownFinishedText());
                    listener.OnCountDownFinished();
                }
            }
        };
        timer.start();
    }

    /** Texts and end of the count. */
    public interface CountDownListener {
        void OnCountDownFinished();

        CharSequence getCountDownUpdateText(long totalSecond, long pass);

        CharSequence getCountDownFinishedText();
    }
}
