/*
 * Slides an action bar in and out of view by changing its top margin, where 0 means fully shown
 * and minus the bar's height means fully hidden. Scroll deltas reach ScrollHandler.applyScroll,
 * which clamps the margin to that range, tells every offset listener how far it moved and applies
 * the new layout params. Several triggers start a ScrollAnimator through animate: show, hide or
 * expand, a ViewPager drag, or scrolling that settles with the bar part way. The animator feeds
 * fixed-size steps back through applyScroll on the main thread. The static animating flag blocks
 * scroll-driven moves while an animation runs.
 */
package ir.quavilin.smartlist;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ActionBarHider {
    /**
     * Set as the action bar's tag and matched by identity in getTaggedHeight, so any other child
     * of the parent given this same tag is counted too.
     */
    public static final Object hideTag = new Object();

    /**
     * The bar's own params, kept and changed in place; the constructor casts them, so construction
     * throws ClassCastException unless the bar's params are margin params.
     */
    ViewGroup.MarginLayoutParams layoutParams;
    View actionBar;
    final HashMap<Object, OffsetListener> scrollListeners;
    /**
     * When false, applyScroll drops user-scroll deltas that would hide the bar, so scrolling can
     * only reveal it; animation steps pass force as true and are unaffected.
     */
    boolean autoHide = true;
    ViewGroup parent;
    /**
     * Each callback is told once when an animation starts, not per step, and this map is used
     * without the lock taken around scrollListeners.
     */
    public final HashMap<Object, HideCallback> hideCallbacks;

    public ActionBarHider(ViewGroup parent, View actionBar) {
        actionBar.setTag(hideTag);
        this.parent = parent;
        this.actionBar = actionBar;
        scrollListeners = new HashMap<Object, OffsetListener>();
        hideCallbacks = new HashMap<Object, HideCallback>();
        layoutParams = (ViewGroup.MarginLayoutParams) this.actionBar
                .getLayoutParams();
    }

    /**
     * Does nothing when already shown or, since force is false, while another animation runs;
     * NO_DIR_SHOW always targets margin 0.
     */
    public void show() {
        if (!isShown())
            animate(null, Direction.NO_DIR_SHOW, false);
    }

    public void hide() {
        if (!isHidden())
            animate(null, Direction.NO_DIR_HIDE, false);
    }

    public boolean isShown() {
        return layoutParams.topMargin == 0;
    }

    /**
     * A bar stopped part way makes both this and isShown false, which onScrollStateChanged uses to
     * detect it; before layout the height is 0, so margin 0 counts as both shown and hidden.
     */
    public boolean isHidden() {
        return layoutParams.topMargin == actionBar.getHeight() * -1;
    }

    public static interface HideCallback {
        /**
         * called when an animated show or hide starts
         */
        public void onHideStart();
    }

    public void addOffsetListener(Object tag, OffsetListener listener) {
        synchronized (scrollListeners) {
            scrollListeners.put(tag, listener);
        }
    }

    public static interface OffsetListener {
        public void onOffsetChanged(int parentHeight, int delta);
    }

    /**
     * Removal is by the key given to addOffsetListener; a tag that is itself an OffsetListener is
     * rejected with an exception.
     */
    public void removeOffsetListener(Object tag) {
        if (tag instanceof OffsetListener)
            throw new RuntimeException(
                    "tag shouldn't be an instance of ActionBarHiderListener");
        synchronized (scrollListeners) {
            scrollListeners.remove(tag);
        }
    }

    /**
     * Static, so an animation started by any instance blocks onScrolled and unforced animate calls
     * in every instance until its timer ends.
     */
    private static boolean animating;
    /**
     * Set by the first applied step; once true, a fling keeps the direction already taken.
     */
    boolean hasDirection;

    public ScrollHandler newTouchListener() {
        return new ScrollHandler();
    }

    /**
     * Tracks the scroll state in touchState, set by both onTouch and onScrollStateChanged, and the
     * last direction applied, which the settle animation reuses.
     */
    public class ScrollHandler implements View.OnTouchListener,
            ScrollHelper.ScrollListener {
        @Override
        public void onScrollStateChanged(final ScrollHelper helper, final int newState) {
            touchState = newState;
            // touched stays false until the first state change, so onScrolled ignores deltas that
            // arrive before any scroll gesture; after that it stays true.
            touched = true;
            // state 0 is idle: finish moving a partly shown action bar
            if (newState == 0 && !isShown() && !isHidden())
                helper.getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (touchState == 0)
                            animate(helper, direction, true);

                    }
                }, 10);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // state 1 is touch scroll
            touchState = 1;
            // Returning false leaves the event to the view, so it still scrolls.
            return false;
        }

        int touchState;
        Direction direction;
        boolean touched;

        @Override
        public void onScrolled(ScrollHelper scrollHelper, int x, int y, int dx, int dy) {
            if (!animating && touched)
                applyScroll(dy, autoHide);
        }

        /**
         * Moves the margin by minus dy, clamped to the range from minus the bar height to 0; e.g.
         * a 90-pixel bar at -85 with dy 10 targets -95, is clamped to -90 and listeners get a
         * delta of 5, while a further dy 10 at -90 returns with no change.
         */
        private void applyScroll(int dy, boolean force) {
            if (dy == 0)
                return;
            int topMargin = layoutParams.topMargin;
            Direction dir;
            int hiddenTopMargin = actionBar.getHeight() * -1;
            int targetTopMargin = topMargin + dy * -1;

            if (dy > 0 && topMargin >= hiddenTopMargin)
                dir = Direction.UP_HIDE;
            else if (dy < 0 && topMargin <= 0)
                dir = Direction.DOWN_SHOW;
            else
                dir = Direction.NO_DIR_HIDE;

            // Only user scrolling passes force as autoHide; this is where a false autoHide drops
            // hiding steps.
            if (!force && dir == Direction.UP_HIDE)
                return;

            // while flinging (state 2) keep the direction already taken
            if (touchState != 2
                    || direction == dir
                    || !hasDirection) {
                hasDirection = true;
                int finalTopMargin = targetTopMargin;
                if (dir == Direction.UP_HIDE) {
                    direction = Direction.UP_HIDE;
                    if (targetTopMargin >= hiddenTopMargin)
                        finalTopMargin = targetTopMargin;
                    else if (topMargin != hiddenTopMargin)
                        finalTopMargin = hiddenTopMargin;
                    else
                        return;
                } else if (dir == Direction.DOWN_SHOW) {
                    direction = Direction.DOWN_SHOW;
                    if (targetTopMargin <= 0)
                        finalTopMargin = targetTopMargin;
                    else if (topMargin != 0)
                        finalTopMargin = 0;
                    else
                        return;
                }
                layoutParams.topMargin = finalTopMargin;
                synchronized (scrollListeners) {
                    // Listeners get the parent height and the margin change, positive when the bar
                    // moved toward hidden.
                    for (OffsetListener onOffsetChangedListener : scrollListeners
                            .values())
                        onOffsetChangedListener.onOffsetChanged(
                                parent.getHeight(), topMargin
                                        - finalTopMargin);
                }
                // Reassigning the same params object requests a new layout, so the changed margin
                // takes effect.
                actionBar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Behaves exactly like show.
     */
    public void expand() {
        if (!isShown())
            animate(null, Direction.NO_DIR_SHOW, false);
    }

    /**
     * ViewPager state 1 is dragging; any page scroll while dragging starts an unforced show, so
     * repeated callbacks during one animation do nothing.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        boolean dragging;

        @Override
        public void onPageSelected(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (!isShown() && dragging)
                animate(null, Direction.NO_DIR_SHOW, false);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            // The parameter is the scroll state despite its name.
            dragging = position == 1;
        }

    }

    public ViewPager.OnPageChangeListener createPageListener() {
        return new PageChangeListener();
    }

    /**
     * Synchronized on this instance while animating is static; each call builds a fresh
     * ScrollHandler for the steps, which shares this instance's margin, listeners and
     * hasDirection.
     */
    private synchronized void animate(ScrollHelper scroll, Direction direction, boolean force) {
        if (force || !animating)
            new ScrollAnimator(new ScrollHandler()).start(scroll, direction, actionBar.getHeight(), layoutParams.topMargin);
    }

    private enum Direction {
        DOWN_SHOW, UP_HIDE, NO_DIR_SHOW, NO_DIR_HIDE
    }

    public void addHideCallback(Object tag, HideCallback callback) {
        hideCallbacks.put(tag, callback);
    }

    public void removeHideCallback(Object tag) {
        hideCallbacks.remove(tag);
    }

    /**
     * start picks the target and a per-tick step of one ninth of the distance, rounded away from
     * zero; a Timer then fires run every 10 ms, which posts applyScroll to the thread that built
     * this animator.
     */
    private class ScrollAnimator extends TimerTask {
        private final int stepCount = 9;
        Handler handler = new Handler();
        Timer timer = new Timer();
        int step;
        int tick;
        ScrollHandler listener;

        public ScrollAnimator(ScrollHandler listener) {
            this.listener = listener;
        }

        public void start(ScrollHelper helper, Direction direction, int actionBarHeight, int topMargin) {
            animating = true;

            for (HideCallback callback : hideCallbacks.values())
                callback.onHideStart();

            int hidden = actionBarHeight * -1;
            // target is the hidden margin or 0 (fully shown)
            float val = (float) (topMargin - ((helper != null ? helper.getFirstVisible() : -1) != 0 && direction != Direction.NO_DIR_SHOW &&
                    (direction != Direction.DOWN_SHOW || topMargin != hidden && topMargin < hidden / 2) ? hidden : 0)) / stepCount;
            if (val > 0)
                step = (int) Math.ceil(val);
            else
                step = (int) Math.floor(val);
            timer.scheduleAtFixedRate(this, 0, 10);
        }


        @Override
        public void run() {
            // Ticks 0 to 10 post eleven steps, more than the nine needed, and applyScroll's
            // clamping absorbs the excess; the twelfth run stops the timer and clears animating
            // from the timer thread.
            if (tick > 10) {
                timer.cancel();
                animating = false;
            } else {
                tick++;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.applyScroll(step, true);
                    }
                });
            }
        }

    }

    /**
     * Sums the heights of the parent's children tagged with hideTag; when laid out with no
     * children it returns the parent's height, and before layout it measures the parent at most
     * screen width with unbounded height and sums measured heights.
     */
    public int getTaggedHeight() {
        synchronized (this) {
            int height = parent.getHeight();
            if (height > 0) {
                int childCount = parent.getChildCount();
                if (childCount > 0)
                    height = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child.getTag() == hideTag)
                        height += child.getHeight();
                }
                return height;
            } else {
                // not laid out yet: measure to get the children's heights
                int widthMeasureSpec =
                        View.MeasureSpec.makeMeasureSpec(parent.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                parent.measure(widthMeasureSpec, heightMeasureSpec);
                int sum = 0;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child.getTag() == hideTag)
                        sum += child.getMeasuredHeight();
                }
                return sum;
            }
        }
    }
}
