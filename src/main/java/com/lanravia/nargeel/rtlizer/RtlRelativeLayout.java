/*
 * A RelativeLayout that rewrites start/end values into their absolute left/right counterparts for
 * the direction given by its RtlizerDelegate. This covers its own padding and gravity, and each
 * child's margins and positioning rules. Children use library attributes such as toStartOf or
 * alignParentEnd, and generateLayoutParams turns each one into the matching RelativeLayout rule.
 * Mirroring therefore works through plain LEFT_OF, RIGHT_OF and ALIGN_* rules.
 */
package com.lanravia.nargeel.rtlizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.lanravia.nargeel.rtlizer.util.RtlizerDelegate;

public class RtlRelativeLayout extends RelativeLayout implements Rtlizable {

    public RtlRelativeLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    public RtlRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public RtlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RtlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (isInEditMode()) Rtlizer.editMode = true;

        // A layout built from code skips all of this, so gravity and padding stay as the
        // superclass set them.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RtlRelativeLayout, defStyleAttr, defStyleRes);

            // START|TOP is the fallback, so an instance inflated from XML has its horizontal
            // gravity resolved even when none was given.
            int gravity = ta.getInt(R.styleable.RtlRelativeLayout_android_gravity, Gravity.START | Gravity.TOP);
            int padStart = (int) ta.getDimension(R.styleable.RtlRelativeLayout_padStart, 0);
            int padEnd = (int) ta.getDimension(R.styleable.RtlRelativeLayout_padEnd, 0);

            ta.recycle();

            gravity = Rtlizer.resolveGravity(isRtl(), gravity);
            setGravity(gravity);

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
     * Runs for each child inflated from XML, after the superclass has parsed standard rules and
     * margins, and adds absolute rules on top of them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RtlRelativeLayout);
        boolean isRtl = isRtl();

        for (int i=0;i<ta.getIndexCount();i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.RtlRelativeLayout_toStartOf) {
                // The anchor's start is its left side in LTR. So toStartOf=@id/a becomes LEFT_OF a
                // in LTR and RIGHT_OF a in RTL, and getResourceId supplies the anchor view id.
                layoutParams.addRule(isRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, ta.getResourceId(attr, 0));
            }
            else if (attr == R.styleable.RtlRelativeLayout_toEndOf) {
                layoutParams.addRule(isRtl ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, ta.getResourceId(attr, 0));
            }

            else if (attr == R.styleable.RtlRelativeLayout_alignParentStart) {
                // The one-argument addRule turns the parent-alignment verb on.
                layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            }
            else if (attr == R.styleable.RtlRelativeLayout_alignParentEnd) {
                layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            else if (attr == R.styleable.RtlRelativeLayout_marginStart) {
                int margin = (int) ta.getDimension(attr, 0);
                // marginStart becomes rightMargin in RTL and leftMargin in LTR.
                if (isRtl) layoutParams.rightMargin = margin;
                else layoutParams.leftMargin = margin;
            }
            else if (attr == R.styleable.RtlRelativeLayout_marginEnd) {
                int margin = (int) ta.getDimension(attr, 0);
                if (isRtl) layoutParams.leftMargin = margin;
                else layoutParams.rightMargin = margin;
            }

            else if (attr == R.styleable.RtlRelativeLayout_alignStart) {
                // alignStart lines up the child's start edge with the anchor's, which in RTL means
                // lining up their right edges with ALIGN_RIGHT.
                layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, ta.getResourceId(attr, 0));
            }
            else if (attr == R.styleable.RtlRelativeLayout_alignEnd) {
                layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT, ta.getResourceId(attr, 0));
            }
        }

        ta.recycle();

        return layoutParams;
    }
}
