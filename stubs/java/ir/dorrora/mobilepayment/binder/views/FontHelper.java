// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
// Sets the payment app's typeface on a text view from its fontFamily, textWeight and textStyle
// attributes (app namespace); the defaults are the regular face. Without the font assets the
// view keeps its typeface.
package ir.dorrora.mobilepayment.binder.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontHelper {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    public static void applyFont(TextView view, Context context, AttributeSet attrs) {
        int fontFamily = 2;
        int textWeight = Typeface.NORMAL;
        int textStyle = 0;
        if (attrs != null) {
            fontFamily = attrs.getAttributeIntValue(APP_NAMESPACE, "fontFamily", fontFamily);
            textWeight = attrs.getAttributeIntValue(APP_NAMESPACE, "textWeight", textWeight);
            textStyle = attrs.getAttributeIntValue(APP_NAMESPACE, "textStyle", textStyle);
        }
        try {
            view.setTypeface(FontCache.getTypefaceForStyle(context, fontFamily, textWeight, textStyle));
        } catch (RuntimeException e) {
            // unknown attribute values or missing font assets: keep the current typeface
        }
    }
}
