package com.lanravia.nargeel.rtlizer.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app font and its line spacing. The typeface is loaded from the assets on first use and then
 * shared by every view.
 */
public class RtlFont {

    /**
     * Indexed by the fontType attribute, so the declaration order is the attribute's value order.
     * Body types take the body line spacing, UI types the UI line spacing.
     */
    public enum FontType {
        REGULAR(false, false), BOLD(true, false), REGULAR_UI(false, true), BOLD_UI(true, true);

        final boolean bold;
        final boolean ui;

        FontType(boolean bold, boolean ui) {
            this.bold = bold;
            this.ui = ui;
        }
    }

    private static String fontName;
    private static Float bodyTextLineSpacing;
    private static Float uiLineSpacing;
    private static Typeface regular;
    private static Typeface bold;

    /**
     * A null font name keeps the system font; a null spacing keeps the view's own line spacing.
     */
    public static void initialise(String fontName, Float bodyTextLineSpacing, Float uiLineSpacing) {
        RtlFont.fontName = fontName;
        RtlFont.bodyTextLineSpacing = bodyTextLineSpacing;
        RtlFont.uiLineSpacing = uiLineSpacing;
        regular = null;
        bold = null;
    }

    public static void applyTypeface(TextView view, FontType type) {
        view.setTypeface(getTypeface(view, type.bold));
        Float spacing = type.ui ? uiLineSpacing : bodyTextLineSpacing;
        if (spacing != null)
            view.setLineSpacing(spacing, 1f);
    }

    private static synchronized Typeface getTypeface(TextView view, boolean isBold) {
        if (regular == null) {
            if (fontName == null) {
                regular = Typeface.DEFAULT;
            } else {
                regular = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), fontName);
            }
            bold = Typeface.create(regular, Typeface.BOLD);
        }
        return isBold ? bold : regular;
    }
}
