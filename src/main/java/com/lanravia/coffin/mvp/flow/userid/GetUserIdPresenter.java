/*
 * Declares the two submission calls the user-id view makes: free-text ids, and phone numbers with
 * an optional operator.
 */
package com.lanravia.coffin.mvp.flow.userid;

import com.lanravia.coffin.model.configuration.UriItem;
import com.lanravia.coffin.mvp.core.Presenter;

public interface GetUserIdPresenter
    extends Presenter
{

    void submitUserId(String userId);

    void submitPhone(String countryCode, String phoneNumber, UriItem operator);
}
