/*
 * Base for fragments that show a paged list fetched from a Target's URL. setupViews builds the
 * loading overlay, the subclass adapter and a PagingController, and this fragment is the
 * controller's PagingView. loadPage either replays a saved ListSnapshot or hands the page to a
 * BaseLoader. The loader requests its URL and passes the items back through deliver. deliver
 * forwards the items to the PagingListener, moves the loader's URL to the next page and stores
 * every adapter item plus that URL with setData. reload drops the snapshot and the loader so that
 * paging restarts from the fragment's own target.
 */
package com.lanravia.ace.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.content.NextPageLink;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.ErrorUtils;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.IAListView;
import ir.quavilin.smartlist.adapter.BaseListAdapter;
import ir.quavilin.smartlist.adapter.FooterAdapter;
import ir.quavilin.smartlist.paging.PagingController;
import ir.quavilin.smartlist.paging.PagingListener;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.LoadingHandler;
import ir.quavilin.smartloading.LoadingView;
import ir.quavilin.smartutil.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListFragment extends TargetFragment implements PagingController.PagingView {
    protected BaseListAdapter adapter;
    protected PagingController listController;
    protected LoadingHandler loadingController;
    protected IAListView     listView;
    /**
     * Set by setupViews and cleared by updateItems; while set, loadPage serves an existing
     * snapshot instead of loading.
     */
    private   boolean        needsRefresh;
    /**
     * Kept across pages so its URL keeps advancing; setupViews and reload null it, which makes
     * ensureLoader build a new one.
     */
    private BaseLoader currentLoader;

    public static <T extends BaseListFragment> T attachTarget(T fragment, Target target,
                                                              int requestCode) {
        return withTarget(fragment, target, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AceResources.layout.list_container_list_view, container, false);
        listView = (IAListView) view.findViewById(AceResources.id.listContainerListView);
        return view;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        // A new view resumes from the snapshot: loadPage can replay the saved items, and the null
        // loader makes ensureLoader continue from the snapshot's next URL.
        needsRefresh = true;
        currentLoader = null;
        loadingController = new LoadingHandler(context, new LoadingHandler.ViewConfig(view.findViewById(AceResources.id.v_loading),
                getBackgroundColor()));
        loadingController.showLoading();
        LoadingView loadingView = null;
        // Without the indicator, null is passed to both the adapter and the PagingController, and
        // auto-loading is switched off below.
        if (showsLoadingIndicator()) {
            loadingView = new LoadingView(context, listView, Color.parseColor("#E5E5E5"));
            loadingView.show();
        }
        adapter = createAdapter(listView, loadingView, getActionBarHider());
        if (adapter == null)
            throw new RuntimeException("for RecyclerFragment to work you need to implement getListAdapter() in your fragment.");

        // Only FooterAdapter instances are accepted; any other adapter makes this throw.
        if (adapter instanceof FooterAdapter) {
            listController = new PagingController(adapter, listView, loadingController, loadingView, this);
        } else {
            throw new RuntimeException(
                    "adapter must implement either LazyLoadAdapterRecycler or LazyLoadAdapterListView");
        }
        if (!showsLoadingIndicator())
            listController.disableAutoLoad();

        // The paging scroll listener and the onListReady() hook both come before setAdapter, so
        // the list is bound last.
        listView.scrollHelper.addListener(listController.createScrollListener());
        onListReady();
        listView.setAdapter(adapter);

        // The hider's handler serves as both a scroll listener and the list's touch listener.
        if (usesActionBarHider()) {
            ActionBarHider.ScrollHandler scrollHandler = getActionBarHider().newTouchListener();
            listView.scrollHelper.addListener(scrollHandler);
            listView.setOnTouchListener(scrollHandler);
        }

        // Removed again in onDestroyView().
        getActionBarHider().addHideCallback(this, new ActionBarHider.HideCallback() {
            @Override
            public void onHideStart() {
                MiscUtils.cancelTouch(listView);
            }
        });

        // Receives the loading handler's content view, not the inflated root.
        onViewReady(loadingController.getContentView());
    }

    /**
     * Must return a FooterAdapter, because null or any other type makes setupViews throw;
     * loadingView is null when showsLoadingIndicator() is false.
     */
    protected abstract BaseListAdapter createAdapter(ListView list, LoadingView loadingView,
                                                     ActionBarHider hider);

    /**
     * Returning false leaves the list without a footer loading view and disables automatic paging.
     */
    protected boolean showsLoadingIndicator() {
        return true;
    }

    protected boolean usesActionBarHider() {
        return true;
    }

    /**
     * Hook that runs after the paging controller exists and before the adapter is attached to the
     * list.
     */
    protected void onListReady() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActionBarHider().removeHideCallback(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null && listView.getChildCount() > 0) {
            // Header rows are excluded and a negative result is clamped, e.g. first visible 1 with
            // 2 headers gives -1, which is stored as 0; an empty list saves nothing.
            int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            outState.putInt("scroll_position", firstPosition < 0 ? 0 : firstPosition);
        }
    }

    @Override
    public final void loadPage(int pageIndex, PagingListener listener) {
        // getData() holds the ListSnapshot written by deliver, or null before any page has
        // arrived.
        ListSnapshot data = (ListSnapshot) getData();
        if (needsRefresh && data != null) {
            listener.onItemsLoaded(data.getItems());
        } else {
            BaseLoader loader = ensureLoader(data, listener);
            loader.load();
        }
    }

    @Override
    public void updateItems(ArrayList<?> items) {
        // Once items have been reported, later loadPage calls always go to the loader.
        needsRefresh = false;
    }

    @Override
    public View createFooter(ViewGroup containerView) {
        return ErrorUtils
                .createNotFoundView(context, containerView, context.getString(AceResources.string.noItemFound));
    }

    @Override
    public boolean handleError(PagingController listController, ILoading loadingController,
                               String errorMessage, int errorCode) {
        return ErrorUtils.showError(listController, loadingController, errorMessage, errorCode);
    }

    @Override
    protected void onTabSelected() {
        // Paging starts only when this fragment's tab is selected.
        listController.start();
    }

    /**
     * A loader is built only when none exists. With a snapshot, it starts from the snapshot's next
     * URL on a new Target, so the fragment's own target keeps its first-page URL; e.g. a snapshot
     * holding page 3's URL gives a loader for page 3. An existing loader only receives the new
     * listener.
     */
    private BaseLoader ensureLoader(ListSnapshot data, PagingListener listener) {
        Target newUrl = target;
        if (currentLoader == null) {
            if (data != null) {
                newUrl = new Target(target);
                newUrl.setUrl(data.getNextUrl());
            }
            currentLoader = createLoader(newUrl);
        }
        currentLoader.setListener(listener);
        return currentLoader;
    }

    /**
     * The default loader expects a Document response; override this to parse another type.
     */
    protected BaseLoader createLoader(Target target) {
        return new DocumentLoader(target);
    }


    protected BaseLoader getCurrentLoader() {
        return this.currentLoader;
    }

        /**
         * Returns early before setupViews has created the controller. Clearing the data and the
         * loader makes the next loadPage start from target's own URL.
         */
        public void reload(){
        if (listController == null) //view not ready yet

            return;
        clearData();
        currentLoader = null;
        listController.reset();
    }
    /**
     * Each load() fetches one page from the loader's own Target and then moves that Target's URL
     * on, so repeated calls walk through the pages until the URL is empty.
     */
    public abstract class BaseLoader<T> implements com.android.volley.gson.ResponseListener<T> {
        private PagingListener listener;
        private Target         target;

        public BaseLoader(Target target) {
            // Built as a new Target, so the setUrl calls in deliver change this object and not the
            // fragment's target.
            this.target = new Target(target);
        }

        public final void load() {
            // A null or empty URL means there is no further page: an empty list and a null next
            // URL are delivered without a request.
            if (TextUtils.isEmpty(target.getUrl())) {
                deliver(Collections.<Object>emptyList(), null);
            } else {
                requestServer();
            }
        }

        protected void requestServer() {
            target.callServer(this);
        }

        @Override
        public void onResponse(T response) {
            onLoaded(response);
        }

        /**
         * Called with the server's answer; the loader delivers the items it holds.
         */
        public abstract void onLoaded(T response);

        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }

        /**
         * Errors reach the listener only while the fragment is added and not hidden; otherwise
         * they are dropped.
         */
        public void onError(VolleyError error) {

            if (BaseListFragment.this.isShownToUser())
                listener.onError(GsonResponseError.getServerMessage(error),
                        GsonResponseError.getErrorCode(error));
        }

        public PagingListener getListener() {
            return listener;
        }

        public void setListener(PagingListener listener) {
            this.listener = listener;
        }

        protected void deliver(List<?> items, String nextUrl) {
            // Null items become an empty list. The listener gets them even while not shown, so the
            // snapshot, which holds all of adapter.getItems() read after the listener call, keeps
            // the page that the URL moves past.
            if (items == null)
                items = Collections.emptyList();
            listener.onItemsLoaded(items);
            // After this, load() requests the next page; a null nextUrl makes the next load()
            // deliver an empty list.
            target.setUrl(nextUrl);
            BaseListFragment.this.setData(new ListSnapshot(adapter.getItems(), nextUrl));
        }

        public Target getTarget() {
            return target;
        }

        /**
         * Stores the given object itself, so later deliver calls change that caller's Target.
         */
        public void setTarget(Target target) {
            this.target = target;
        }
    }

    /**
     * What setData stores after each page: every adapter item and the URL of the page that follows
     * them, read by loadPage and ensureLoader when setupViews runs again.
     */
    protected class ListSnapshot {
        private List<?> items;
        private String  nextUrl;

        private ListSnapshot(List<?> items, String nextUrl) {
            this.items = items;
            this.nextUrl = nextUrl;
        }

        public List<?> getItems() {
            return items;
        }

        public String getNextUrl() {
            return nextUrl;
        }
    }

    public class DocumentLoader extends BaseListFragment.BaseLoader<Document> {
        public DocumentLoader(Target target) {
            super(target);
        }

        @Override
        public void onLoaded(Document document) {
            // Missing container metadata gives a null next URL, which ends paging; null children
            // become an empty list in deliver.
            deliver(document.getChildren(), NextPageLink.urlOf(document.getContainerMetadata()));
        }
    }
}
