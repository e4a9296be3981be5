package ir.quavilin.smartsearch;

import android.content.Context;
import android.util.AttributeSet;

import ir.quavilin.rtlizer.toolbar.RtlToolbar;

/**
 * The search overlay's toolbar: an RtlToolbar whose layout holds the indicator (iv_indicator), the
 * query input (et_search) and the search icon (iv_search).
 */
public class SearchToolbar extends RtlToolbar {

    public SearchToolbar(Context context) {
        super(context);
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
