/*
 * A ScrollView that reports each scroll position change to one ScrollHelper.ScrollListener, with
 * the new x and y and the vertical delta; scroll-state changes are not reported.
 */
package ir.quavilin.smartlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * Public and not set by the constructors; it reaches the listener as the sender as it stands.
     */
    public ScrollHelper scrollHelper;
    private ScrollHelper.ScrollListener userListener;
    private ViewGroup childGroup;

    public ViewGroup getChildGroup() {
        // Casts and caches the first child on the first call; later calls return the cached group
        // even if the child changes.
        if (childGroup == null)
            childGroup = (ViewGroup) getChildAt(0);
        return childGroup;
    }

    public void setOnScrollListener(ScrollHelper.ScrollListener l) {
        userListener = l;
    }

    @Override
    protected void onScrollChanged(int l,
                                   int t,
                                   int oldl,
                                   int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (userListener != null)
            userListener.onScrolled(scrollHelper, l, t, 0, t - oldt);
    }

    protected ObservableScrollView() {
        super(null);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
