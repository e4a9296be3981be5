/*
 * Decides text direction for a view: an attached RtlizerListener takes precedence, and otherwise
 * the global Rtlizer setting is used.
 */
package com.lanravia.nargeel.rtlizer.util;

import com.lanravia.nargeel.rtlizer.Rtlizer;
import com.lanravia.nargeel.rtlizer.RtlizerListener;

public class RtlizerDelegate implements RtlizerListener {
    private RtlizerListener listener;

    /**
     * Passing null goes back to the global setting.
     */
    public void setListener(RtlizerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRtl() {
        return listener == null? Rtlizer.isRtl() : listener.isRtl();
    }
}
