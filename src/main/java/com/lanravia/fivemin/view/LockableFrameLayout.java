package com.lanravia.fivemin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, while locked, takes every touch so its children (a pager) can't be swiped.
 */
public class LockableFrameLayout extends FrameLayout {

    private boolean locked;

    public LockableFrameLayout(Context context) {
        super(context);
    }

    public LockableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return locked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return locked || super.onTouchEvent(event);
    }
}
