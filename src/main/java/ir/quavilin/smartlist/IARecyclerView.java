/*
 * A RecyclerView that forwards scroll-state changes and scroll deltas unchanged to one
 * ScrollHelper.ScrollListener, with its scrollHelper as the sender and x and y passed as 0.
 */
package ir.quavilin.smartlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IARecyclerView extends RecyclerView {
    public ScrollHelper scrollHelper;
    private ScrollHelper.ScrollListener userListener;

    public IARecyclerView(Context context) {
        super(context);
        initHelper();
    }

    public IARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public IARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        scrollHelper = new ScrollHelper(this);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        // The framework slot is held by ScrollListener, so plain listeners are refused.
        throw new RuntimeException(
                "method no available use setOnScrollListener(ListContainer.OnScrollListener)");
    }

    public void setOnScrollListener(ScrollHelper.ScrollListener l) {
        userListener = l;
        // Each call installs a fresh forwarder in the framework slot, replacing the previous one.
        super.setOnScrollListener(new ScrollListener());
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            userListener.onScrollStateChanged(scrollHelper, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            userListener.onScrolled(scrollHelper, 0, 0, dx, dy);
        }
    }
}
