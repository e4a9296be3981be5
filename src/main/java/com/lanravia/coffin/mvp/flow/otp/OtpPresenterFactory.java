/*
 * Builds the OTP presenter that matches the runtime type of the flow data. Each branch creates one
 * concrete presenter and initialises it with the API and data it expects from the ApiFactory. Data
 * of any other type throws IllegalStateException naming its class.
 */
package com.lanravia.coffin.mvp.flow.otp;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.lanravia.coffin.model.api.ApiFactory;
import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.api.OtpVerifyApi;
import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.OtpInitiateData;
import com.lanravia.coffin.model.data.otp.charkhoone.CharkhooneFlow;
import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.mvp.core.PresenterFactories;
import com.lanravia.coffin.mvp.flow.otp.charkhoone.CharkhooneOtpPresenter;
import com.lanravia.coffin.mvp.flow.tpay.TPayPresenter;

public class OtpPresenterFactory extends PresenterFactories.Factory<BaseOtpPresenter> {

    /**
     * Supplies the OTP, vendor and OTP-verify APIs, one for each presenter kind.
     */
    private final ApiFactory apiFactory;

    public OtpPresenterFactory(ApiFactory apiFactory) {
        this.apiFactory = apiFactory;
    }

    @NonNull
    @Override
    public BaseOtpPresenter createPresenter(@NonNull Parcelable data) {
        // The checks run in order and the first matching type wins, so data that is an instance of
        // more than one of these types gets the earlier presenter.
        if (data instanceof OtpInitiateData) {
            return createDefaultPresenter((OtpInitiateData) data);
        }

        if (data instanceof CharkhooneFlow) {
            return createCharkhoonePresenter((CharkhooneFlow) data);
        }

        if (data instanceof ResendCodeData) {
            return createTPayPresenter((ResendCodeData) data);
        }

        // Failing loudly with the simple class name makes an unmapped flow data type show up at
        // once.
        throw new IllegalStateException(
                "Cannot create OTP presenter with data: "
                        + data.getClass().getSimpleName()
        );
    }

    private BaseOtpPresenter createDefaultPresenter(OtpInitiateData data) {
        BaseOtpPresenter<OtpApi, OtpInitiateData> presenter
                = new DefaultOtpPresenter();
        // init links the presenter to its API and its data before the factory returns it.
        presenter.init(apiFactory.getOtpApi(), data);
        return presenter;
    }

    private BaseOtpPresenter createCharkhoonePresenter(CharkhooneFlow data) {
        BaseOtpPresenter<VendorApi, CharkhooneFlow> presenter
                = new CharkhooneOtpPresenter();
        presenter.init(apiFactory.getVendorApi(), data);
        return presenter;
    }

    private BaseOtpPresenter createTPayPresenter(ResendCodeData data) {
        BaseOtpPresenter<OtpVerifyApi, ResendCodeData> presenter
                = new TPayPresenter();
        presenter.init(apiFactory.getOtpVerifyApi(), data);
        return presenter;
    }
}
