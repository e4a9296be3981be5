package com.lanravia.fivemin.util;

import com.lanravia.ace.core.util.BusEvent;

/**
 * Tells the screens that the login state changed, so the drawer and the lists reload with it.
 */
public class LoginNotifier {

    public static void notifyChanged() {
        BusEvent.postRefresh();
    }
}
