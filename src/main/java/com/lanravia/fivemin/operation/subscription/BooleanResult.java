/*
 * Wraps a single boxed Boolean, so getValue can return null as well as true or false.
 */
package com.lanravia.fivemin.operation.subscription;

public class BooleanResult {


    private Boolean value;

    public BooleanResult(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}
