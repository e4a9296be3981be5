package com.lanravia.nargeel.rtlizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanravia.nargeel.rtlizer.util.RtlFont;
import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

/**
 * EditText whose start/end gravity is resolved to left/right once, at construction, and which uses
 * the app font.
 */
public class RtlEditText extends EditText implements Rtlizable {

    public RtlEditText(Context context) {
        super(context);
        applyDirection();
    }

    public RtlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDirection();
    }

    public RtlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDirection();
    }

    private void applyDirection() {
        if (isInEditMode()) {
            Rtlizer.editMode = true;
            return;
        }
        setGravity(Rtlizer.resolveGravity(isRtl(), getGravity()));
        RtlFont.applyTypeface(this, RtlFont.FontType.REGULAR_UI);
    }

    private RtlizerDelegate delegate = new RtlizerDelegate();

    public void setRtlizerListener(RtlizerListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public boolean isRtl() {
        return delegate.isRtl();
    }
}
