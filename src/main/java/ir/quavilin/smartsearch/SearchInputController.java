package ir.quavilin.smartsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravia.nargeel.rtlizer.RtlUtils;
import ir.quavilin.smartsearch.suggest.HistoryStore;
import ir.quavilin.smartutil.MiscUtils;

/**
 * Wires a SearchToolbar's EditText, search icon and navigation indicator to a SearchListener, and
 * records submitted queries in HistoryStore.
 */
public class SearchInputController {
    private EditText editText;
    private HistoryStore historyStore;
    /**
     * Set by any text change and cleared on submit, so submitting twice without editing does
     * nothing the second time.
     */
    private boolean hasPendingQuery;
    private SearchListener listener;
    private SearchToolbar toolbar;

    /**
     *  SearchInputController
     *
     * @param context The context used to open the search history
     * @param toolbar The SearchToolbar to manage.
     * @param listener Event listener which gets called when user interacts with the toolbar
     */
    public SearchInputController(Context context, SearchToolbar toolbar, SearchListener listener) {
        this.toolbar = toolbar;
        this.listener = listener;
        historyStore = HistoryStore.getInstance(context);

        // find and keep references to children
        editText = (EditText) toolbar.findViewById(R.id.et_search);

        // attach listeners
        editText.addTextChangedListener(new TextChangeWatcher());
        // The IME search key submits exactly as the search icon does.
        editText.setOnEditorActionListener(new EditorActionHandler());
        ((ImageView) toolbar.findViewById(R.id.iv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuery();
            }
        });

        // set appropriate icon
        toolbar.setIndicator(RtlUtils.isRtl() ? R.drawable.ic_back_right_grey : R.drawable.ic_back_left_grey);
        // override the behaviour of the back indicator
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current text so the listener can decide between clearing and closing.
                SearchInputController.this.listener.onNavigateBack(editText.getText().toString());
            }
        });
    }

    /**
     * changes the content of the embedded EditText
     * @param text The new query
     */
    public void setQuery(String text) {
        // Fires the TextWatcher, so the indicator, hint, hasPendingQuery and onQueryChanged update
        // just as for typed text.
        editText.setText(text);
    }

    /**
     * retrieves the underlying EditText which is used for user-input
     * @return The EditText
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Ignored unless the text changed since the last submit and is non-empty. The query is stored
     * before the listener is told.
     */
    private void submitQuery() {
        if (!hasPendingQuery)
            return;

        String query = editText.getText().toString();
        if (query.length() == 0)
            return;

        // insert replaces any row with the same query, so a repeated search only gets a fresh
        // timestamp.
        historyStore.insert(new SearchItem(query));
        listener.onQuerySubmitted(query);
        MiscUtils.hideKeyboard(editText.getContext(), editText);
        hasPendingQuery = false;
    }

    /**
     * This interface defines the communication between SearchFragment and SearchInputController
     */
    public interface SearchListener {
        /**
         * called on submitting the search
         * @param query the query submitted
         */
        void onQuerySubmitted(String query);

        /**
         * This method gets called only when there are changes in current search query
         * @param newQuery the new query
         */
        void onQueryChanged(String newQuery);

        /**
         * Called when the navigation indicator is clicked
         * @param query The current query
         */
        void onNavigateBack(String query);
    }

    private class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions return false and are left to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitQuery();
                return true;
            }
            return false;
        }
    }

    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change, including clearing, marks the query pending; empty text is still
            // rejected in submitQuery.
            hasPendingQuery = true;
            String newText = String.valueOf(s);
            // Non-empty text swaps the back arrow for a close icon and hides the hint. Empty text
            // restores the direction-aware back arrow and the hint.
            if (newText.length() > 0) {
                // changes icon
                toolbar.setIndicator(R.drawable.ic_close_grey600_24dp);
                // Hide hint text
                editText.setHint(null);
            } else if (newText.length() == 0) {
                // changes icon
                toolbar.setIndicator(RtlUtils.isRtl() ? R.drawable.ic_back_right_grey : R.drawable.ic_back_left_grey);
                // Show default hint text
                editText.setHint(R.string.searchHint);
            }
            //notify listener about the change
            listener.onQueryChanged(newText);
        }
    }
}
