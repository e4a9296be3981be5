package com.lanravia.coffin.mvp.flow.otp;

import android.os.CountDownTimer;

import com.lanravia.coffin.core.CoffinUtils;

/**
 * One-second countdown for the resend button. It lives in TimerModel, so it keeps running while the
 * fragment is recreated; the fragment only swaps the listener. A finish that happens while no
 * listener is set is handed to the next listener.
 */
public class OtpTimer {

    private CountDownTimer countDown;
    private TimerListener listener;
    private boolean running;
    private boolean finishPending;

    public void setListener(TimerListener listener) {
        this.listener = listener;
        if (listener != null && finishPending) {
            finishPending = false;
            listener.onFinish();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void start(int seconds, TimerListener listener) {
        cancel();
        this.listener = listener;
        running = true;
        countDown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (OtpTimer.this.listener != null) {
                    OtpTimer.this.listener.onTick(CoffinUtils.StringUtils.formatTime((int) ((millisUntilFinished + 999L) / 1000L)));
                }
            }

            @Override
            public void onFinish() {
                running = false;
                if (OtpTimer.this.listener != null) {
                    OtpTimer.this.listener.onFinish();
                } else {
                    finishPending = true;
                }
            }
        };
        countDown.start();
    }

    void cancel() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        running = false;
        finishPending = false;
    }

    public interface TimerListener {
        void onTick(String time);

        void onFinish();
    }
}
