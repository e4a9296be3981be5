package com.lanravia.ace.core.util;

import ir.quavilin.smartutil.EventMessage;

public class BusEvent extends EventMessage {

    public BusEvent(int event) {
        // Events carry only their code, and the payload is always null.
        super(event, null);
    }

    public static void postRefresh() {
        postEvent(new BusEvent(2));
    }

    public boolean isRefresh() {
        return getEvent() == 1;
    }
}
