package ir.quavilin.smartutil.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Small helpers for colours, texts, drawables and backgrounds of views.
 */
public class UiUtils {

    /**
     * @param color a colour such as "#RRGGBB" or "#AARRGGBB"
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * @return the colour, or fallback when color is empty or not a colour
     */
    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color))
            return fallback;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static void setText(TextView view, long number) {
        view.setText(String.valueOf(number));
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
