/*
 * A LinearLayout that converts start/end values into absolute left/right values, using the
 * direction from its RtlizerDelegate. It handles its own gravity and padding, and, through
 * generateLayoutParams, each child's margins and layout_gravity. Unlike the frame and relative
 * variants, applyAttributes reads attributes even when attrs is null, so a layout built in code
 * still has its default START|TOP gravity resolved to an absolute side.
 */
package com.lanravia.nargeel.rtlizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

public class RtlLinearLayout extends LinearLayout implements Rtlizable {

    public RtlLinearLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RtlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    /**
     * LinearLayout's three-argument constructor only exists from API level 11.
     */
    @TargetApi(11)
    public RtlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RtlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode()) Rtlizer.editMode = true;

        // obtainStyledAttributes accepts a null attrs and then leaves every index at its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RtlLinearLayout, defStyleAttr, defStyleRes);

        // With no XML gravity the view gets LEFT|TOP in LTR and RIGHT|TOP in RTL.
        int gravity = ta.getInt(R.styleable.RtlLinearLayout_android_gravity, Gravity.START | Gravity.TOP);
        int padStart = (int) ta.getDimension(R.styleable.RtlLinearLayout_padStart, 0);
        int padEnd = (int) ta.getDimension(R.styleable.RtlLinearLayout_padEnd, 0);

        // Called before recycle here; the order does not matter because the padding values are
        // already in locals.
        Rtlizer.applyPadding(this, isRtl(), padStart, padEnd);

        ta.recycle();

        gravity = Rtlizer.resolveGravity(isRtl(), gravity);
        setGravity(gravity);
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
     * Overrides child param parsing so that start/end margins and layout_gravity on children are
     * stored as left/right values fixed at inflation time.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RtlLinearLayout);
        boolean isRtl = isRtl();

        for (int i=0;i<ta.getIndexCount();i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.RtlLinearLayout_marginStart) {
                int margin = (int) ta.getDimension(attr, 0);
                if (isRtl) layoutParams.rightMargin = margin;
                else layoutParams.leftMargin = margin;
            }
            else if (attr == R.styleable.RtlLinearLayout_marginEnd) {
                // marginEnd maps to the left side in RTL, the mirror of marginStart.
                int margin = (int) ta.getDimension(attr, 0);
                if (isRtl) layoutParams.leftMargin = margin;
                else layoutParams.rightMargin = margin;
            }

            else if (attr == R.styleable.RtlLinearLayout_android_layout_gravity) {
                int gravity = ta.getInt(attr, Gravity.START);
                gravity = Rtlizer.resolveGravity(isRtl, gravity);
                layoutParams.gravity = gravity;
            }
        }

        ta.recycle();

        return layoutParams;
    }
}
