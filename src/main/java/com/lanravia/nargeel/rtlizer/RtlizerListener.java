/*
 * Supplies the layout direction that Rtlizer.isRtl reports outside edit mode.
 */
package com.lanravia.nargeel.rtlizer;

public interface RtlizerListener {

    boolean isRtl();
}
