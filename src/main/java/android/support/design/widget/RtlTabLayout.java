package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

/**
 * A TabLayout for the right-to-left kit. The app puts right-to-left tabs in reversed order itself
 * (Division.getTargets), so the strip is always laid out left to right to stay in step with the
 * pager. One extra tab listener can be set next to the one setupWithViewPager adds.
 */
public class RtlTabLayout extends TabLayout {

    private OnTabSelectedListener secondaryListener;

    public RtlTabLayout(Context context) {
        this(context, null);
    }

    public RtlTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtlTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Replaces the listener set by the last call; the pager's own listener stays.
     */
    public void setOnTabSelectedListenerSecondary(OnTabSelectedListener listener) {
        if (secondaryListener != null)
            removeOnTabSelectedListener(secondaryListener);
        secondaryListener = listener;
        if (listener != null)
            addOnTabSelectedListener(listener);
    }
}
