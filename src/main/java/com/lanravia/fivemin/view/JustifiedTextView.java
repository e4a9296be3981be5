package com.lanravia.fivemin.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose lines are stretched to both edges (inter-word justification).
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        super(context);
        justify();
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        justify();
    }

    private void justify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    /**
     * Text size in the given TypedValue unit, e.g. (TypedValue.COMPLEX_UNIT_SP, 15).
     */
    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /**
     * Extra space between lines, in dp.
     */
    public void setLineSpacing(float spacing) {
        float extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                getResources().getDisplayMetrics());
        setLineSpacing(extra, 1f);
    }
}
