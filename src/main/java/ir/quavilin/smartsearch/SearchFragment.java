/*
 * Shows a search overlay: a SearchToolbar driven by SearchInputController above a list of past
 * queries loaded page by page from HistoryStore. On first creation the background fades in and the
 * toolbar area opens with a circular reveal, and closeSearch runs the reverse before popping the
 * back stack. Typing restarts suggestion paging. Submitting a query or tapping a suggestion
 * launches an ACTION_SEARCH intent at the manifest's default searchable activity. Both this
 * fragment and the input controller use the one HistoryStore singleton.
 */
package ir.quavilin.smartsearch;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.ObjectAnimator;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import com.lanravia.nargeel.rtlizer.RtlUtils;
import ir.quavilin.smartlist.IAListView;
import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartlist.paging.PagingController;
import ir.quavilin.smartlist.paging.PagingListener;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartsearch.suggest.CompletionAdapter;
import ir.quavilin.smartsearch.suggest.HistoryStore;
import ir.quavilin.smartutil.ManifestUtils;
import ir.quavilin.smartutil.MiscUtils;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements ItemAdapter.ItemClickListener, SearchInputController.SearchListener {
    private SearchInputController inputController;
    /**
     * Pages suggestion rows into completionAdapter through SuggestionLoader and is built in
     * onViewCreated.
     */
    private PagingController suggestionList;
    private HistoryStore historyStore;
    private CompletionAdapter completionAdapter;
    protected Context context;
    /**
     * Milliseconds shared by the keyboard show delay, both fades, both circular animations and the
     * delayed keyboard hide, so the opening and closing steps line up.
     */
    int animDuration = 250;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getInstance hands back the same static instance that SearchInputController gets, so a
        // query it inserts on submit is found by the suggestion searches here.
        historyStore = HistoryStore.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_completion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller reports submits, text changes and navigation clicks back to this fragment
        // through SearchListener.
        inputController = new SearchInputController(context,
                (SearchToolbar) view.findViewById(R.id.v_searchToolbar),
                this);

        // A click that reaches the root view itself closes the overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        IAListView listView = (IAListView) view.findViewById(R.id.lv_searchCompletion);
        completionAdapter = new CompletionAdapter(listView, null);
        completionAdapter.setClickListener(SearchFragment.this);
        listView.setAdapter(completionAdapter);

        // SuggestionLoader supplies the pages, the controller's own scroll listener is attached so
        // scrolling reaches it, and start() comes last, once the list is wired.
        suggestionList = new PagingController(completionAdapter, listView, new SuggestionLoader());
        listView.setOnScrollListener(suggestionList.createScrollListener());
        suggestionList.start();

        // Delayed by animDuration so the keyboard comes up once the opening animation has had its
        // time.
        MiscUtils.showKeyboardDelayed(context, inputController.getEditText(), animDuration);

        // Entry animations run only on first creation, so after a restore the view appears without
        // them.
        if (savedInstanceState == null) {
            // fade in the background
            final ObjectAnimator secAnimObj = ObjectAnimator.ofFloat(view.findViewById(R.id.v_searchCompletionBackground),
                    "alpha", new float[]{0f, 1f});
            secAnimObj.setDuration(animDuration);
            secAnimObj.start();

            // do a reveal animation to the toolbar's position
            final View toolbar = view.findViewById(R.id.ll_searchCompletion);
            ViewTreeObserver vto = toolbar.getViewTreeObserver();
            if (vto.isAlive()) {
                // The reveal needs the toolbar's laid-out bounds, which are zero before layout, so
                // it waits for a global layout pass.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the reveal plays once. The removal
                        // method was renamed at Jelly Bean, hence the version split.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // The centre sits one R.dimen.width in from the toolbar's end edge and
                        // down from its top. With left 0, right 1080 and a 48 px dimension, cx is
                        // 1032 (or 48 when right-to-left) and cy is top + 48.
                        int cx = toolbar.getRight() - (int) getResources().getDimension(R.dimen.width);
                        int cy = toolbar.getTop() + (int) getResources().getDimension(R.dimen.width);
                        if(RtlUtils.isRtl()){
                            cx = toolbar.getLeft() + (int) getResources().getDimension(R.dimen.width);
                        }
                        // The longer side becomes the final radius, e.g. 1080 for a 1080 by 168
                        // toolbar.
                        float radius = Math.max(toolbar.getWidth(), toolbar.getHeight());
                        SupportAnimator circularReveal = ViewAnimationUtils.createCircularReveal(toolbar, cx, cy, 0, radius);
                        circularReveal.setDuration(animDuration);
                        circularReveal.start();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays the fade and circular close, then hides the overlay. The keyboard hide is posted after
     * animDuration. When getView() returns null, only that delayed hide is scheduled.
     */
    private void closeSearch() {
        if (inputController != null) {
            inputController.getEditText().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MiscUtils.hideKeyboard(context, inputController.getEditText());
                }
            }, animDuration);
        }
        if(getView() == null){
            return;
        }

        // fade out the background
        final ObjectAnimator secAnimObj = ObjectAnimator.ofFloat(getView().findViewById(R.id.v_searchCompletionBackground),
                "alpha", new float[]{1f, 0f});
        secAnimObj.setDuration(animDuration);
        secAnimObj.start();

        // do a circular close animation
        final View toolbar = getView().findViewById(R.id.ll_searchCompletion);
        // Same centre as the opening reveal, so the circle shrinks back to where it grew from.
        int cx = toolbar.getRight() - (int) getResources().getDimension(R.dimen.width);
        int cy = toolbar.getTop() + (int) getResources().getDimension(R.dimen.width);
        if(RtlUtils.isRtl()){
            cx = toolbar.getLeft() + (int) getResources().getDimension(R.dimen.width);
        }
        // Starts from the toolbar's diagonal and shrinks to zero. A 1080 by 168 toolbar gives
        // sqrt(1080² + 168²) ≈ 1092.99, cast down to 1092.
        int radius = (int) Math.sqrt(Math.pow(toolbar.getHeight(), 2) + Math.pow(toolbar.getWidth(), 2));
        SupportAnimator circularReveal = ViewAnimationUtils.createCircularReveal(toolbar, cx, cy, radius, 0);
        circularReveal.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationEnd() {
                // Checked again because this runs animDuration later, by which time getView() may
                // return null.
                if(getView() == null){
                    return;
                }
                // Both views are hidden before the pop, so the overlay stays out of sight even if
                // the pop below is refused.
                getView().setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                // popBackStack throws IllegalStateException once the activity's state has been
                // saved. The exception is ignored, leaving just the hidden views.
                try {
                    ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
                }catch (IllegalStateException ignored){}
            }

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationCancel() {
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        circularReveal.setDuration(animDuration);
        circularReveal.start();
    }

    /**
     * Called by SearchInputController after it stores the query in history, and by onItemClick.
     * The target class name is the android.app.default_searchable meta-data, resolved within this
     * app's package.
     */
    @Override
    public void onQuerySubmitted(String query) {
        Intent searchIntent = new Intent();
        searchIntent.setAction(Intent.ACTION_SEARCH);
        searchIntent.putExtra(SearchManager.QUERY, query);
        searchIntent.setComponent(new ComponentName(context.getPackageName(),
                ManifestUtils.getMetaData(context, "android.app.default_searchable")
        ));
        context.startActivity(searchIntent);
        closeSearch();
    }

    /**
     * Every text edit calls suggestionList.reset(), including the clear done in onNavigateBack.
     * SuggestionLoader reads the EditText itself, so the query argument is not used here.
     */
    @Override
    public void onQueryChanged(String query) {
        suggestionList.reset();
    }

    /**
     * While text is present the indicator shows a close icon. A press then clears the text, and
     * only a press on empty text closes the overlay.
     */
    @Override
    public void onNavigateBack(String query) {
        if (TextUtils.isEmpty(query)) {
            closeSearch();
        } else {
            inputController.setQuery("");
        }
    }

    /**
     * update() stamps the row with the current time, so the chosen query comes first in later
     * searches ordered by searchTime DESC. The keyboard is also hidden at once here, not only
     * after closeSearch's delay.
     */
    @Override
    public void onItemClick(View view, int itemIndex) {
        SearchItem item = (SearchItem) completionAdapter.getItem(itemIndex);
        historyStore.update(item);
        onQuerySubmitted(item.query);
        if (inputController != null) {
            MiscUtils.hideKeyboard(getContext(), inputController.getEditText());
        }
    }

    /**
     * Only loadPage does work here; the other callbacks return null, false or nothing.
     */
    private class SuggestionLoader implements PagingController.PagingView {

        @Override
        public View createFooter(ViewGroup inflater) {
            return null;
        }

        @Override
        public void loadPage(final int offset, final PagingListener listener) {
            // Created on the calling thread, so results are posted back to that thread's looper
            // while the search itself runs on a new thread.
            final Handler handler = new Handler();
            Thread getAsync = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each page is up to 20 rows from the given offset, matched as a substring of
                    // the current text. With empty text HistoryStore lowers the page size to 2, so
                    // only the two latest queries show.
                    final ArrayList<SearchItem> response = historyStore.search(inputController.getEditText().getText().toString(),
                            20,
                            offset);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemsLoaded(response);
                        }
                    });
                }
            });
            getAsync.start();
        }

        @Override
        public void updateItems(ArrayList<?> items) {

        }

        @Override
        public boolean handleError(PagingController pagingController, ILoading loading, String message, int type) {
            return false;
        }
    }
}
