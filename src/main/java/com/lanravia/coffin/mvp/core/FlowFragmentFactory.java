/*
 * Maps a flow data object to the flow fragment that shows it and hands the data to that fragment
 * as presenter parameters. Checks run in a fixed order and the first matching instanceof wins, so
 * an object matching several listed types goes to the earliest branch. Three different flow types
 * all lead to OtpFragment, through different creators.
 */
package com.lanravia.coffin.mvp.core;

import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.initiate.InitiateData;
import com.lanravia.coffin.model.data.otp.OtpInitiateData;
import com.lanravia.coffin.model.data.otp.charkhoone.CharkhooneFlow;
import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.mvp.flow.auth.AuthFragment;
import com.lanravia.coffin.mvp.flow.charkhoone.CharkhooneFragment;
import com.lanravia.coffin.mvp.flow.consent.ConsentFragment;
import com.lanravia.coffin.mvp.flow.iab.IabFragment;
import com.lanravia.coffin.mvp.flow.mpl.MplFragment;
import com.lanravia.coffin.mvp.flow.otp.OtpFragment;
import com.lanravia.coffin.mvp.flow.sepmpl.SepMplFragment;

public class FlowFragmentFactory {
    /**
     * flowData must not be null: a null fails every instanceof and then throws
     * NullPointerException at getClass().
     */
    public BaseFlowFragment createFragmentForFlow(Flow flowData) {
        BaseFlowFragment flowFragment;
        if (flowData instanceof OtpInitiateData) {
            flowFragment = OtpFragment.createOtp();
        } else if (flowData instanceof CharkhooneFlow) {
            flowFragment = OtpFragment.createCharkhooneOtp();
        } else if (flowData instanceof ResendCodeData) {
            flowFragment = OtpFragment.createTPayOtp();
        } else if (flowData instanceof ConsentFlow) {
            flowFragment = ConsentFragment.newInstance();
        } else if (flowData instanceof InitiateData) {
            flowFragment = MplFragment.newInstance();
        } else if (flowData instanceof CharkhooneClassicFlow) {
            flowFragment = CharkhooneFragment.newInstance();
        } else if (flowData instanceof InAppBillingFlow) {
            flowFragment = IabFragment.newInstance();
        } else if (flowData instanceof InitiateInfo) {
            flowFragment = SepMplFragment.newInstance();
        } else if (flowData instanceof AuthFlow) {
            flowFragment = AuthFragment.newInstance();
        } else {
            // unknownFlowError always throws; the return only lets this branch compile.
            return unknownFlowError(flowData.getClass().getSimpleName());
        }

        // Flow is passed where a Parcelable is expected, so every flow type must be parcelable;
        // this has no effect if the new fragment has no arguments bundle.
        flowFragment.setPresenterParams(flowData);
        return flowFragment;
    }


    private BaseFlowFragment unknownFlowError(String typeName) {
        throw new IllegalStateException("received unknown/unhandled flow object of type " + typeName);
    }
}
