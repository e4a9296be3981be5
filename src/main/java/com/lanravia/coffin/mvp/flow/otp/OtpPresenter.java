/*
 * Presenter contract for the OTP screen: it exposes the current OTP flow info and a validity
 * check.
 */
package com.lanravia.coffin.mvp.flow.otp;

import com.lanravia.coffin.model.data.otp.OtpFlowInfo;
import com.lanravia.coffin.mvp.core.Presenter;

public interface OtpPresenter extends Presenter {
    OtpFlowInfo getOtpInfo();

    boolean isValid();
}
