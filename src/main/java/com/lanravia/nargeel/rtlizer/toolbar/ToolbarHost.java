/*
 * Lets ToolbarHider get its toolbar from any container, not only from RtlToolbarWrapper.
 */
package com.lanravia.nargeel.rtlizer.toolbar;

import ir.quavilin.rtlizer.toolbar.RtlToolbar;

public interface ToolbarHost {
    RtlToolbar getToolbar();
}
