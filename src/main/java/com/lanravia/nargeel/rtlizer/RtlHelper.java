package com.lanravia.nargeel.rtlizer;

import android.view.View;

public class RtlHelper {

    public static boolean isRtl() {
        return Rtlizer.isRtl();
    }

    /**
     * Sets the start and end padding as the left and right padding of the current direction;
     * top and bottom stay as they are.
     */
    public static void setHorizontalPadding(View view, int padStart, int padEnd) {
        if (isRtl())
            view.setPadding(padEnd, view.getPaddingTop(), padStart, view.getPaddingBottom());
        else
            view.setPadding(padStart, view.getPaddingTop(), padEnd, view.getPaddingBottom());
    }
}
