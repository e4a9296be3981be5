package com.lanravia.fivemin.operation.subscription;

/** Event posted after a successful unsubscribe. */
public class Marker {
}
