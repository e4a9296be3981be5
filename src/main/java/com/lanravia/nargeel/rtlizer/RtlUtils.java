package com.lanravia.nargeel.rtlizer;

public class RtlUtils {

    public static boolean isRtl() {
        return Rtlizer.isRtl();
    }
}
