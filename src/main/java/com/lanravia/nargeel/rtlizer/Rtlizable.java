package com.lanravia.nargeel.rtlizer;

/**
 * A view that reports the direction it lays itself out for.
 */
public interface Rtlizable {

    boolean isRtl();
}
