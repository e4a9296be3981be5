package ir.quavilin.smartlist.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.quavilin.smartlist.Resources2;
import ir.quavilin.smartlist.ScrollHelper;
import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.LoadingHandler;
import ir.quavilin.smartloading.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class facilitates adding paging to ListViews. It works in
 * conjunction with an {@link ItemAdapter} and feeds
 * its items into it. Using the provided scroll listener users can be paged
 * seamlessly. Errors are indicated in the {@link ILoading}; an empty list
 * gets a footer view.
 */
public class PagingController implements PagingListener, ScrollListener.ScrollCallback {
    private ItemAdapter adapter;
    private ListView listView;
    protected PagingView pagingView;
    public LoadingView loading;
    protected LoadingHandler loadingView;
    private int loadedCount = 0;
    private boolean requesting;
    private boolean lastFailed;
    private boolean pendingAutoLoad;
    private boolean lastEmpty;
    private boolean autoLoadDisabled;
    private boolean started;
    private boolean footerShown;
    private boolean staleRequest;
    private View footerView;
    /**
     * How many rows before the end the next page is requested; 5 by default.
     */
    int threshold;

    public PagingController(ItemAdapter adapter, ListView listView, PagingView pagingService) {
        this(adapter, listView, null, null, pagingService);
    }

    public PagingController(ItemAdapter adapter, ListView listView,
                            LoadingHandler loadingView, LoadingView loadingFooter, PagingView pagingService) {
        this(adapter, listView, 5, loadingView, loadingFooter, pagingService);
    }

    public PagingController(ItemAdapter adapter, ListView listView,
                            int itemsToLoadAhead, LoadingHandler loadingView, LoadingView loadingFooter, PagingView pagingService) {
        this.listView = listView;
        this.pagingView = pagingService;
        this.threshold = itemsToLoadAhead;
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.loading = loadingFooter;
    }

    public void start() {
        started = true;
        tryLoad();
    }

    public void reset() {
        adapter.clear();
        loadedCount = 0;
        lastEmpty = false;
        pendingAutoLoad = false;
        lastFailed = false;
        // A request still in flight is dropped when it returns, and the first page is loaded then.
        if (requesting) {
            staleRequest = true;
            return;
        }
        tryLoad();
    }

    private boolean dropStale() {
        if (!staleRequest) return false;
        staleRequest = false;
        requesting = false;
        if (loading != null) loading.hideLoading();
        tryLoad();
        return true;
    }
    public ScrollHelper.ScrollListener createScrollListener(){
        return new ScrollListener(this);
    }

    /**
     * Skips when not started, while a request is in flight, or, if auto-load is disabled, once the
     * first page is in.
     */
    private synchronized void tryLoad() {
        if (!started || requesting || (autoLoadDisabled && loadedCount > 0))
            return;
        requesting = true;
        // The first page shows the full-screen loading; later pages use the footer.
        if(loadedCount == 0){
            if (loadingView != null) loadingView.showLoading();
        }else if(loading != null){
            loading.startLoading();
        }
        // The value passed is the number of items loaded so far, e.g. 40 after two pages of 20.
        pagingView.loadPage(loadedCount, this);
    }

    /**
     * Called when the paging request has finished successfully.
     *
     * @param result List of obtained items
     */
    public void onItemsLoaded(List<?> result) {
        if (dropStale()) return;
        lastFailed = false;
        requesting = false;
        pendingAutoLoad = false;
        // An empty page marks the end, and scrolling requests nothing more until reset.
        lastEmpty = result.size() == 0;
        adapter.addItems(result);
        loadedCount += result.size();
        // The adapter's own list is passed, not a copy.
        pagingView.updateItems(adapter.getItems());
        // The empty footer is added once and removed when items arrive.
        if(adapter.getItemCount() == 0){
            if(!footerShown)
                showFooter();
        }else if (footerShown){
            hideFooter();
        }
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if(loading!=null)
            loading.hideLoading();

    }

    /**
     * Called when the paging request has failed.
     *
     * @param errorMessage The error message that was received
     * @param code         The error code that was received
     */
    public void onError(String errorMessage, int code) {
        if (dropStale()) return;
        // Clearing requesting lets retry or scrolling issue the request again.
        lastFailed = true;
        requesting = false;
        // Failures before any item go to the full-screen handler, later ones to the footer.
        // handleError returning true means the PagingView already showed the error.
        if (getLoadedCount() == 0) {
            if(!pagingView.handleError(this, loadingView, errorMessage, code)){
                showError(loadingView);
            }
        } else {
                if(loading != null)
                    if(!pagingView.handleError(this, loading, errorMessage, code))
                        showError(loading);
        }
    }

    private void showFooter() {
        footerView = pagingView.createFooter(listView);
        if(footerView != null){
            footerShown = true;
            listView.addFooterView(footerView);
        }
    }

    private void hideFooter() {
        footerShown = false;
        if(footerView != null)
            listView.removeFooterView(footerView);
    }

    private void showError(ILoading loadingView) {
        // Strings come from loadingView's context even when the message goes to the footer, so
        // loadingView must be set.
        Context context = this.loadingView.context;
        loadingView.showMessage(context.getString(Resources2.StringRes.error_server),
                context.getString(Resources2.StringRes.tryAgain), null,
                null, new ILoading.LoadingCallback() {

                    @Override
                    public void onButtonClick(ILoading.LoadingButton button) {
                            retry();
                    }
                });
    }
    /**
     * For retrying when an error has occured.
     */
    public void retry() {
        // Reloads only after a failure, so a leftover retry button cannot start a second request.
        if (!lastFailed) return;
        tryLoad();
    }

    /**
     * Returns the number of items loaded successfully. It can be used to decide
     * whether loading failed for the first time or not.
     */
    public int getLoadedCount() {
        return this.loadedCount;
    }

    @Override
    public void onScrollChanged(ScrollHelper helper, int firstVisible, int lastVisible, int totalVisible, int scrollDistance
            , int totalScroll, boolean scrollingDown) {
        // Example: with 30 rows and threshold 5, this is true once the last visible index reaches
        // 25.
        boolean atEndWarn = lastVisible + threshold >= adapter.getItemCount();
        // pendingAutoLoad stops repeated requests while the list stays near the end. It clears
        // after a load or when scrolling leaves that zone.
        if (pendingAutoLoad && atEndWarn) {
            return;
        }
        if (atEndWarn && !lastEmpty) {
            pendingAutoLoad = true;
            tryLoad();
        } else {
            pendingAutoLoad = false;
        }
    }

    public void disableAutoLoad() {
        this.autoLoadDisabled = true;
    }

    public static interface PagingView{
        void updateItems(ArrayList<?> items);
        View createFooter(ViewGroup listView);
        boolean handleError(PagingController controller, ILoading loading, String errorMessage, int code);
        void loadPage(int page, PagingListener listener);
    }

}
