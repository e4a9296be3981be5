/*
 * Reports right-to-left layout on every call, acting as both the rtlizer listener and its config.
 */
package com.lanravia.fivemin.acetype;

import com.lanravia.nargeel.rtlizer.RtlizerListener;

import com.lanravia.nargeel.rtlizer.RtlConfig;

public class RtlEnabledPolicy implements RtlizerListener, RtlConfig {
    @Override
    public boolean isRtl() {
        return true;
    }
}
