package com.lanravia.coffin.mvp.flow.userid;

import com.lanravia.coffin.mvp.core.MvpView;

/**
 * The user-id screen as DefaultGetUserIdPresenter drives it.
 */
public interface UserIdView
    extends MvpView<GetUserIdPresenter>
{

    void showTextInput();

    void showPhoneInput(String tag, String countryCode);

    void showEmailInput();

    void prefillPhoneNumber(String tag, String countryCode, String number);

    void showError(String errorMessage);

    void showOperatorsMessage();

    void disableInput();

    void enableInput();

    void showDialog();

    void dismissDialog();

    void clickNext();
}
