/*
 * Event keyed by a request key: type 1 carries a RequestResult on success, and type 2 marks a
 * cancel with no payload. getResult casts unchecked to whatever type the caller assigns it to.
 */
package com.lanravia.fivemin.operation.request;

import ir.quavilin.smartutil.EventMessage;

public class RequestEvent extends EventMessage {
    public RequestEvent(int eventType, String key, Object... message) {
        super(eventType, key, message);
    }

    public static void post(String key, RequestResult result) {
        postEvent(new RequestEvent(1, key, result));
    }

    public static void cancel(String key) {
        postEvent(new RequestEvent(2, key));
    }

    public boolean isSuccess() {
        return getEvent() == 1;
    }

    public <T extends RequestResult> T getResult() {
        return (T) getMessage();
    }
}
