/*
 * Holds the library's process-wide direction state. initialise stores the listener and sets up
 * RtlFont, isRtl answers the direction, and two static helpers map start/end padding and gravity
 * to left/right. After the first initialise, later calls return at once, so the first listener and
 * font settings stay in effect.
 */
package com.lanravia.nargeel.rtlizer;

import android.view.Gravity;
import android.view.View;

import com.lanravia.nargeel.rtlizer.util.RtlFont;

public class Rtlizer {

    private static boolean initialised = false;

    static RtlizerListener listener;

    public static boolean editMode = false;

    public static void initialise(RtlizerListener listener) {
        initialise(null, listener);
    }

    public static void initialise(String fontName, RtlizerListener listener) {
        initialise(fontName, null, null, listener);
    }

    public static void initialise(String fontName, Float bodyTextLineSpacing, Float uiLineSpacing, RtlizerListener listener) {
        if (initialised) return;

        RtlFont.initialise(fontName, bodyTextLineSpacing, uiLineSpacing);
        Rtlizer.listener = listener;
        initialised = true;
    }

    public static boolean isRtl() {
        // Edit mode returns RTL at once, so a preview needs no listener; outside it, an
        // uninitialised Rtlizer throws.
        if (editMode) return true;
        else return requireListener().isRtl();
    }

    private static RtlizerListener requireListener() {
        if (listener != null) return listener;
        else throw new RuntimeException("Rtlizer must be initiated using Rtlizer.initialise()");
    }

    // start/end padding mapped to left/right; zero keeps the current padding
    public static void applyPadding(View view, boolean rtl, int padStart, int padEnd) {
        // With rtl, start is the right side. padStart=12 and padEnd=0 swap to left 0 and right 12,
        // and the zero left then keeps the view's current left padding.
        if (rtl) {
            int padTmp = padStart;
            padStart = padEnd;
            padEnd = padTmp;
        }
        if (padStart == 0) padStart = view.getPaddingLeft();
        if (padEnd == 0) padEnd = view.getPaddingRight();
        view.setPadding(padStart, view.getPaddingTop(), padEnd, view.getPaddingBottom());
    }

    // replaces relative START/END gravity with absolute LEFT/RIGHT for the given direction
    public static int resolveGravity(boolean rtl, int gravity) {
        // Gravity.START is the relative flag plus LEFT's bits, so masking it off clears both
        // before the absolute side is added. Plain LEFT or RIGHT lacks the flag and passes through
        // unchanged.
        if ((gravity & Gravity.START) == Gravity.START) {
            gravity = gravity & ~Gravity.START;
            if (rtl) gravity |= Gravity.RIGHT;
            else gravity |= Gravity.LEFT;
        } else if ((gravity & Gravity.END) == Gravity.END) {
            gravity = gravity & ~Gravity.END;
            if (rtl) gravity |= Gravity.LEFT;
            else gravity |= Gravity.RIGHT;
        }
        return gravity;
    }
}
