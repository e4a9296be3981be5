package com.lanravia.fivemin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanravia.ace.core.content.Dimensions;
import com.lanravia.nargeel.rtlizer.Rtlizer;

/**
 * A ViewPager that turns to the next page by itself every swipe duration (milliseconds) and
 * keeps the height to width ratio of its slides' dimension. In right-to-left the next page is the
 * one before. A touch restarts the wait.
 */
public class AutoSwipeViewPager extends ViewPager {

    private Dimensions dimension;
    private long swipeDuration;

    private final Runnable swipeTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + (Rtlizer.isRtl() ? -1 : 1);
                if (next >= 0 && next < getAdapter().getCount())
                    setCurrentItem(next, true);
            }
            scheduleSwipe();
        }
    };

    public AutoSwipeViewPager(Context context) {
        super(context);
    }

    public AutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimension(Dimensions dimension) {
        this.dimension = dimension;
        requestLayout();
    }

    public void setSwipeDuration(long swipeDuration) {
        this.swipeDuration = swipeDuration;
        scheduleSwipe();
    }

    private void scheduleSwipe() {
        removeCallbacks(swipeTask);
        if (swipeDuration > 0 && getWindowToken() != null)
            postDelayed(swipeTask, swipeDuration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSwipe();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(swipeTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            scheduleSwipe();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dimension != null && dimension.getWidth() > 0 && dimension.getHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((long) width * dimension.getHeight() / dimension.getWidth());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
