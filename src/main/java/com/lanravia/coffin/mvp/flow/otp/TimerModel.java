package com.lanravia.coffin.mvp.flow.otp;

import android.arch.lifecycle.ViewModel;

/**
 * Holds the OTP countdown for one OtpFragment, so it survives recreation of the fragment.
 */
public class TimerModel extends ViewModel {

    private final OtpTimer timer = new OtpTimer();

    public TimerModel() {
    }

    public OtpTimer getTimer() {
        return timer;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        timer.cancel();
    }
}
