/*
 * A Button whose constructors all pass into applyAttributes. That method turns XML gravity and
 * start/end padding into absolute left/right values for the direction reported by its
 * RtlizerDelegate, then applies an RtlFont typeface. The delegate field is ready before
 * applyAttributes runs, because Java runs field initialisers right after the super constructor
 * returns.
 */
package com.lanravia.nargeel.rtlizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanravia.nargeel.rtlizer.util.RtlFont;
import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

public class RtlButton extends Button implements Rtlizable {

    public RtlButton(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RtlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public RtlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RtlButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Setting the shared static flag makes Rtlizer.isRtl return true without needing a
        // listener while the flag is set.
        if (isInEditMode()) Rtlizer.editMode = true;

        RtlFont.FontType fontType = RtlFont.FontType.BOLD_UI;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RtlButton, defStyleAttr, defStyleRes);

            // -1 marks an absent attribute, so gravity is only changed when the XML sets it.
            int gravity = ta.getInt(R.styleable.RtlButton_android_gravity, -1);
            int fontTypeIndex = ta.getInt(R.styleable.RtlButton_fontType, -1);
            int padStart = (int) ta.getDimension(R.styleable.RtlButton_padStart, 0);
            int padEnd = (int) ta.getDimension(R.styleable.RtlButton_padEnd, 0);

            ta.recycle();

            if (gravity != -1) {
                gravity = Rtlizer.resolveGravity(isRtl(), gravity);
                setGravity(gravity);
            }
            // The stored integer is used as an ordinal into FontType, so the attribute's values
            // must follow the enum's declaration order.
            if (fontTypeIndex != -1) fontType = RtlFont.FontType.values()[fontTypeIndex];
            Rtlizer.applyPadding(this, isRtl(), padStart, padEnd);
        }
        setTypeface(fontType);
    }

    private RtlizerDelegate delegate = new RtlizerDelegate();

    public void setRtlizerListener(RtlizerListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public boolean isRtl() {
        return delegate.isRtl();
    }

    public void setTypeface(RtlFont.FontType fontType) {
        // Typeface loading is skipped in the layout preview.
        if (isInEditMode()) return;
        RtlFont.applyTypeface(this, fontType);
    }

}
