/*
 * A plain View whose height follows the top system-window inset, so it takes exactly the space
 * reserved at the top of the window.
 */
package com.lanravia.nargeel.rtlizer.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(21)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The height is written straight into the layout params, so the view must already have a
        // parent that gave it params, and this path only runs from API 21.
        getLayoutParams().height = insets.getSystemWindowInsetTop();
        return super.onApplyWindowInsets(insets);
    }
}
