/*
 * Holds the phone number for one register request. The saved copy of a registered number lives
 * separately in preferences under REGISTER_NUMBER: RegisterRequest writes it there and
 * clearRegisterNumber removes it.
 */
package com.lanravia.fivemin.operation.login;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.operation.OperationParams;
import ir.quavilin.smartutil.StorageUtils;

public class RegisterParams extends OperationParams {
    private String number;

    public RegisterParams(String number) {
        this.number = number;
    }

    public static void clearRegisterNumber() {
        StorageUtils.getPrefs(AceApplication.getContext()).edit().remove("REGISTER_NUMBER").apply();
    }

    public String getNumber() {
        return number;
    }
}
