/*
 * Event posted after a registration succeeds, once the number and short codes have been stored. It
 * carries code 0 and no message.
 */
package com.lanravia.fivemin.operation.login;

import ir.quavilin.smartutil.EventMessage;

public class RegisterDoneEvent extends EventMessage {
    public RegisterDoneEvent() {
        super(0, null);
    }

    public static void postRegisterDone() {
        postEvent(new RegisterDoneEvent());
    }
}
