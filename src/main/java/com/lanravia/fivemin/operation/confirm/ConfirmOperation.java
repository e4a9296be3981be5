/*
 * Parameter type with no fields for a confirm operation, plus an event type whose constructor
 * passes 0 and two nulls to EventMessage.
 */
package com.lanravia.fivemin.operation.confirm;

import com.lanravia.fivemin.operation.OperationParams;

import ir.quavilin.smartutil.EventMessage;

public class ConfirmOperation extends OperationParams {
    public ConfirmOperation() {
    }

    public static class ConfirmEvent extends EventMessage {

        protected ConfirmEvent() {
            super(0, null, null);
        }
    }
}
