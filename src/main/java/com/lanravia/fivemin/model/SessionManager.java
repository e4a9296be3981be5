/*
 * Keeps the login state in shared preferences as two keys, IS_GUEST and USER_NUMBER, behind one
 * eagerly created shared instance. Saving and logging out write synchronously with commit and only
 * then call LoginNotifier, so listeners read the updated values.
 */
package com.lanravia.fivemin.model;

import android.annotation.SuppressLint;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.operation.confirm.ConfirmSmsReceiver;
import com.lanravia.fivemin.operation.login.RegisterParams;
import com.lanravia.fivemin.util.LoginNotifier;

import ir.quavilin.smartutil.StorageUtils;

public class SessionManager {

    private static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void loginAsGuest() {
        saveUserNumber(null);
    }

    @SuppressLint("CommitPrefEdits")
    public void saveUserNumber(String number) {
        ConfirmSmsReceiver.disable(AceApplication.getContext());
        // Null marks a guest; storing a number leaves IS_GUEST as it was, which getLoginState
        // tolerates because it checks for a number first.
        if (number == null) {
            StorageUtils.getPrefs(AceApplication.getContext()).edit().putBoolean("IS_GUEST", true).commit();
        } else {
            StorageUtils.getPrefs(AceApplication.getContext()).edit().putString("USER_NUMBER", number).commit();
        }
        LoginNotifier.notifyChanged();
    }


    private boolean isGuest() {
        return StorageUtils.getPrefs(AceApplication.getContext()).getBoolean("IS_GUEST", false);
    }

    private boolean hasUserNumber() {
        return StorageUtils.getPrefs(AceApplication.getContext()).getString("USER_NUMBER", null) != null;
    }

    // 2: logged in with a number, 1: guest, 0: not logged in.
    public int getLoginState() {
        // E.g. IS_GUEST true together with a stored USER_NUMBER gives 2.
        if (hasUserNumber()) {
            return 2;
        } else if (isGuest()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void logout() {
        RegisterParams.clearRegisterNumber();
        // Removing both keys brings getLoginState back to 0.
        StorageUtils.getPrefs(AceApplication.getContext()).edit().remove("IS_GUEST").remove("USER_NUMBER").commit();
        LoginNotifier.notifyChanged();
    }
}
