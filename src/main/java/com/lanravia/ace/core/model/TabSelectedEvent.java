/*
 * Event that carries a tab pager tag and a page, passed to EventMessage after a fixed -1.
 */
package com.lanravia.ace.core.model;

import ir.quavilin.smartutil.EventMessage;

public class TabSelectedEvent
        extends EventMessage
{
    public TabSelectedEvent(String tabPager, int page)
    {
        super(-1, tabPager, page);
    }
}
