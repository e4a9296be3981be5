/*
 * Turns ScrollHelper scroll events into direction and distance data and passes them to a
 * PagingController. Each event compares the first visible position with the one seen before to set
 * the direction. The distance restarts when the direction flips and otherwise grows by the
 * absolute dy.
 */
package ir.quavilin.smartlist.paging;

import ir.quavilin.smartlist.ScrollHelper;

public class ScrollListener implements ScrollHelper.ScrollListener {
    /**
     * Holds the first visible position from the previous event, not an item count.
     */
    private int lastItemCount;
    private PagingController handler;
    private int scrollDistance;
    private boolean scrollingDown = true;

    public ScrollListener(PagingController handler) {
        this.handler = handler;
    }

    @Override
    public void onScrollStateChanged(ScrollHelper scrollHelper, int scrollState) {

    }

    @Override
    public void onScrolled(ScrollHelper scrollHelper, int x, int y, int dx, int dy) {
        int firstVisibleItem = scrollHelper.getFirstVisible();
        int visibleItemCount = scrollHelper.getLastVisible();
        // An unchanged first visible position keeps the current direction, so the distance keeps
        // growing. Example: moving from 6 to 4 while scrolling down resets the distance to 0 and
        // switches to up.
        if (firstVisibleItem > lastItemCount) {
            if (!scrollingDown)
                scrollDistance = 0;
            scrollingDown = true;
        } else if (firstVisibleItem < lastItemCount) {
            if (scrollingDown)
                scrollDistance = 0;
            scrollingDown = false;
        }
        scrollDistance += Math.abs(dy);
        lastItemCount = firstVisibleItem;
        // Because lastItemCount was just set, the third argument equals firstVisibleItem. The
        // second is the last visible position, which PagingController compares with its threshold.
        handler.onScrollChanged(scrollHelper, firstVisibleItem, visibleItemCount, lastItemCount, scrollDistance, dy,
                scrollingDown);
    }


    public static interface ScrollCallback {
        void onScrollChanged(ScrollHelper scrollHelper, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollDistance, int totalY,
                             boolean scrollingDown);
    }
}
