/*
 * A FrameLayout that converts start/end values into absolute left/right values for the direction
 * from its RtlizerDelegate. It does this for its own padding at construction, and for each child's
 * margins and layout_gravity in generateLayoutParams. Direction is read once per call, so the
 * results are fixed at inflation time.
 */
package com.lanravia.nargeel.rtlizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

public class RtlFrameLayout extends FrameLayout implements Rtlizable {

    public RtlFrameLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RtlFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public RtlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RtlFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode()) Rtlizer.editMode = true;

        // Without attributes, as in the one-argument constructor, the padding stays as the
        // superclass set it.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RtlFrameLayout, defStyleAttr, defStyleRes);

            int padStart = (int) ta.getDimension(R.styleable.RtlFrameLayout_padStart, 0);
            int padEnd = (int) ta.getDimension(R.styleable.RtlFrameLayout_padEnd, 0);

            ta.recycle();

            // With RTL, padStart=16 ends up as the right padding.
            Rtlizer.applyPadding(this, isRtl(), padStart, padEnd);
        }
    }

    private RtlizerDelegate delegate = new RtlizerDelegate();

    public void setRtlizerListener(RtlizerListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public boolean isRtl() {
        return delegate.isRtl();
    }

    /**
     * Runs for each child inflated from XML. The superclass parses the standard attributes first,
     * and this override then overwrites left/right margins and gravity from the library's own
     * attributes.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RtlFrameLayout);
        boolean isRtl = isRtl();

        // Only attributes present in the XML are visited, so an absent marginStart leaves the
        // margin the superclass parsed.
        for (int i=0;i<ta.getIndexCount();i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.RtlFrameLayout_marginStart) {
                int margin = (int) ta.getDimension(attr, 0);
                // In RTL the start edge is the right side, so marginStart=8dp becomes rightMargin.
                if (isRtl) layoutParams.rightMargin = margin;
                else layoutParams.leftMargin = margin;
            }
            else if (attr == R.styleable.RtlFrameLayout_marginEnd) {
                int margin = (int) ta.getDimension(attr, 0);
                if (isRtl) layoutParams.leftMargin = margin;
                else layoutParams.rightMargin = margin;
            }

            else if (attr == R.styleable.RtlFrameLayout_android_layout_gravity) {
                // The attribute is known to be present here; resolving START|TOP in RTL gives
                // RIGHT|TOP.
                int gravity = ta.getInt(attr, Gravity.START);
                gravity = Rtlizer.resolveGravity(isRtl, gravity);
                layoutParams.gravity = gravity;
            }
        }

        ta.recycle();

        return layoutParams;
    }
}
