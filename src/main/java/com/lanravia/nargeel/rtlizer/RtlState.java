package com.lanravia.nargeel.rtlizer;

public class RtlState {

    public static boolean isLtr() {
        return !Rtlizer.isRtl();
    }
}
