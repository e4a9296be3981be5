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

    /**
     * Posted when the user turns down what a refresh would follow, such as a login; nothing is
     * reloaded.
     */
    public static void postCancel() {
        postEvent(new BusEvent(1));
    }

    public boolean isRefresh() {
        return getEvent() == 2;
    }
}
