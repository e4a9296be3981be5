/*
 * Checks user input against the configured input kind: phone number, email, or anything non-empty;
 * null always fails.
 */
package com.lanravia.coffin.mvp.core;

import android.util.Patterns;

import com.lanravia.coffin.model.configuration.CoffinConfig;

public class InputValidator {

    private final CoffinConfig config;

    public InputValidator(CoffinConfig config) {
        this.config = config;
    }

    public boolean isValid(String message) {
        if (message == null) {
            return false;
        }

        // Phone wins when both flags are set, and the email check is then skipped.
        if (config.isPhoneNumberInput()) {
            return Patterns.PHONE.matcher(message).matches();
        } else if (config.isEmailInput()) {
            return Patterns.EMAIL_ADDRESS.matcher(message).matches();
        }

        return message.length() > 0;
    }
}
