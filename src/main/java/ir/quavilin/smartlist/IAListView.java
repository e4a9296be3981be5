/*
 * A ListView that turns the framework's per-item scroll callbacks into pixel deltas for one
 * ScrollHelper.ScrollListener, passing its own scrollHelper as the sender. Each delta is how far
 * the first visible child's edges moved since the last onScroll. The reference edge steps by one
 * item height when the first visible position changes.
 */
package ir.quavilin.smartlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class IAListView extends ListView {
    public ScrollHelper scrollHelper;

    public IAListView(Context context) {
        super(context);
        initHelper();
    }

    public IAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public IAListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IAListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper();
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    private ScrollHelper.ScrollListener userListener;

    private void initHelper() {
        scrollHelper = new ScrollHelper(this);
    }

    /**
     * The framework listener slot is held by ScrollListener, so plain listeners are refused; pass
     * a ScrollHelper.ScrollListener instead.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        throw new RuntimeException(
                "method no available use setOnScrollListener(ListContainer.OnScrollListener)");
    }

    public void setOnScrollListener(ScrollHelper.ScrollListener l) {
        userListener = l;
        // Each call installs a fresh ScrollListener, so tracked positions start again.
        super.setOnScrollListener(new ScrollListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    class ScrollListener implements OnScrollListener {

        private int scrollState;
        private int firstVisible;
        private int scrolledDistance;
        private int lastBottom;
        private int itemHeight;

        public ScrollListener() {
            // -1 holds back onScrolled until a scroll state change has arrived.
            scrollState = -1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            if (view.getCount() == 0)
                return;
            // At touch-scroll start the first child's position and edges become the base for the
            // next delta; with no items or no child the user listener is not told of the change.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                final View child = view.getChildAt(0);
                if (child == null) {
                    return;
                }
                firstVisible = view.getFirstVisiblePosition();
                scrolledDistance = child.getTop();
                itemHeight = child.getHeight();
                lastBottom = child.getBottom();
            }
            userListener.onScrollStateChanged(scrollHelper, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            final View child = view.getChildAt(0);
            if (totalItemCount == 0 || child == null)
                return;

            int top = child.getTop();
            int bottom = child.getBottom();
            int height = child.getHeight();
            int dy;
            // e.g. with a row pitch of 100 and the first child at top -80, if the next position
            // becomes first with top -5, scrolledDistance becomes 20, dy is -25 and onScrolled
            // gets 25.
            if (firstVisibleItem > firstVisible) {
                // scroll down
                scrolledDistance += itemHeight;
                dy = top - scrolledDistance;
            } else if (firstVisibleItem < firstVisible) {
                // scroll up
                lastBottom -= itemHeight;
                dy = bottom - lastBottom;
            } else
                dy = bottom - lastBottom;
            if (scrollState != -1)
                userListener.onScrolled(scrollHelper, 0, 0, 0, -dy);
            scrolledDistance = top;
            lastBottom = bottom;
            // The divider is included so the next position change steps by the full row pitch.
            itemHeight = height + getDividerHeight();
            firstVisible = firstVisibleItem;
        }
    }

}
