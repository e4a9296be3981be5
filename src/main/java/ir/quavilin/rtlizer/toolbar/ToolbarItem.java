/*
 * Base for toolbar entries that add their own views to an RtlToolbar.
 */
package ir.quavilin.rtlizer.toolbar;

public abstract class ToolbarItem {
    public abstract void attach(RtlToolbar toolbar);
}
