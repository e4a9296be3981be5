/*
 * A FrameLayout that holds an RtlToolbar together with a status-bar spacer and a shadow view, all
 * found by fixed ids once inflation finishes. Below Lollipop the status-bar view is taken out of
 * its parent. From Lollipop on, the toolbar container is pushed down by the top system-window
 * inset. It serves as the ToolbarHost for a ToolbarHider that is created on first request.
 */
package com.lanravia.nargeel.rtlizer.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lanravia.nargeel.rtlizer.RtlizerRes;
import ir.quavilin.rtlizer.toolbar.RtlToolbar;

public class RtlToolbarWrapper extends FrameLayout implements ToolbarHost {
    private RtlToolbar toolbar;
    private View statusBar;
    private View shadow;
    private ToolbarHider toolbarHider;
    private View toolbarContainer;

    public RtlToolbarWrapper(Context context) {
        super(context);
    }

    public RtlToolbarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the lookups are skipped, so every view field and its getter stays
        // null there.
        if (isInEditMode()) {
            return;
        }
        toolbarContainer = findViewById(RtlizerRes.RtlizerIds.vg_toolbar);
        toolbar = (RtlToolbar) findViewById(RtlizerRes.RtlizerIds.rtl_toolbar);
        statusBar = findViewById(RtlizerRes.RtlizerIds.status_bar);
        shadow = findViewById(RtlizerRes.RtlizerIds.shadow);
        // The field still refers to the detached view, which is never laid out, so getTotalHeight
        // reads a height of 0 from it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup) statusBar.getParent()).removeView(statusBar);
        }
    }

    @TargetApi(21)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        ((MarginLayoutParams)toolbarContainer.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public RtlToolbar getToolbar() {
        return toolbar;
    }

    public View getStatusBar() {
        return statusBar;
    }

    public View getShadow() {
        return shadow;
    }


    public int getTotalHeight() {
        // The status bar and toolbar heights are added together and the shadow is left out; both
        // read 0 before the first layout pass.
        return getStatusBar().getHeight()
                + 0
                + getToolbar().getHeight();

    }

    /**
     * Synchronized so that concurrent first calls create a single hider. Creation is deferred
     * because the ToolbarHider constructor reads the toolbar's parent, which exists only after
     * inflation.
     */
    public synchronized ToolbarHider getToolbarHider() {
        if(toolbarHider == null) {
            toolbarHider = createToolbarHider();
        }
        return toolbarHider;
    }

    /**
     * Subclasses can override this to supply a different hider.
     */
    protected ToolbarHider createToolbarHider() {
        return new ToolbarHider(this);
    }

    public ViewGroup getWrapper() {
        return this;
    }
}
