package com.lanravia.nargeel.rtlizer;

/**
 * Sets the policy that every direction reader (Rtlizer, RtlUtils, RtlHelper, RtlState) answers
 * from.
 */
public class RtlizerConfig {

    public static void setPolicy(RtlConfig policy) {
        Rtlizer.listener = policy;
    }
}
