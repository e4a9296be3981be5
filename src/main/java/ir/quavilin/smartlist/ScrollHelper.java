/*
 * Wraps an IAListView or an IARecyclerView behind one interface for visible positions, the content
 * view and scroll listeners. The first addListener installs a Dispatcher on the wrapped view. The
 * dispatcher then fans every state change and delta out to all added listeners, in the order they
 * were added.
 */
package ir.quavilin.smartlist;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * a delegate for convenient implementing scroll on supported implementations
 */
public class ScrollHelper {
    private IAListView listView;
    private IARecyclerView recyclerView;
    private ObservableScrollView scrollView;
    private LinearLayoutManager layoutManager;
    private ArrayList<ScrollListener> listeners;

    public interface ScrollListener {
        void onScrollStateChanged(ScrollHelper sender, int newState);

        /**
         * x and y are the scroll position where known, otherwise 0;
         * dx and dy are the scroll deltas
         */
        void onScrolled(ScrollHelper sender, int x, int y, int dx, int dy);
    }

    public ScrollHelper(IAListView listView) {
        this.listView = listView;
    }

    public ScrollHelper(IARecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the recycler view's layout manager whenever a recycler view is wrapped, otherwise the
     * list view.
     */
    public int getFirstVisible() {
        return recyclerView == null ?
                listView.getFirstVisiblePosition() :
                getLayoutManager().findFirstVisibleItemPosition();
    }

    public int getLastVisible() {
        return recyclerView == null ?
                listView.getLastVisiblePosition() :
                getLayoutManager().findLastVisibleItemPosition();
    }

    /**
     * The cast requires a LinearLayoutManager; the first result is cached, so a manager set later
     * is not seen.
     */
    public LinearLayoutManager getLayoutManager() {
        if (layoutManager == null)
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager;
    }

    public ViewGroup getContentView() {
        if (listView != null)
            return listView;
        if (recyclerView != null)
            return recyclerView;
        return scrollView;
    }

    /**
     * Only the first call installs the dispatcher, replacing any listener set directly on the
     * view; adding the same listener twice makes it called twice.
     */
    public void addListener(ScrollListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
            if (listView != null)
                listView.setOnScrollListener(new Dispatcher());
            else if (recyclerView != null)
                recyclerView.setOnScrollListener(new Dispatcher());
            else
                scrollView.setOnScrollListener(new Dispatcher());
        }
        listeners.add(l);
    }

    private class Dispatcher implements ScrollListener {

        @Override
        public void onScrollStateChanged(ScrollHelper sender, int newState) {
            for (ScrollListener l : listeners)
                l.onScrollStateChanged(sender, newState);
        }

        @Override
        public void onScrolled(ScrollHelper sender, int x, int y, int dx, int dy) {
            for (ScrollListener l : listeners)
                l.onScrolled(sender, x, y, dx, dy);
        }
    }
}
