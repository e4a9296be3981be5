/*
 * Drives the user-id entry screen from a CoffinConfig. On start it either shows a loading dialog
 * and asks the profile API for an id, or only configures the view and, for a completed config,
 * presses next for the user. Both paths go through bindView, which enables or disables input,
 * picks phone, email or text input from the config state, and prefills a verified phone number.
 * Submissions are checked, by the validator for free text and by the operator rule for phones, and
 * then passed to the navigator's showDialog with the state and a metadata map.
 */
package com.lanravia.coffin.mvp.flow.userid;

import com.lanravia.coffin.model.api.ProfileApi;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.UriItem;
import com.lanravia.coffin.mvp.core.AbsPresenter;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultGetUserIdPresenter
    extends AbsPresenter
    implements GetUserIdPresenter
{

    // region fields
    private final CoffinConfig configuration;
    // endregion

    public DefaultGetUserIdPresenter(final CoffinConfig configuration)
    {
        this.configuration = configuration;
    }

    @Override
    public void start()
    {
        // The view calls this for a newly created presenter. A pending config fetches the id again;
        // any other config only rebinds and may advance by itself.
        if (configuration.isPending())
        {
            requestUserId();
        } else
        {
            autoSubmit();
        }
    }

    private void requestUserId()
    {
        final UserIdView view = (UserIdView) getView();
        bindView(view);
        view.showDialog();
        // The callback runs after this method returns, and the dialog shown above is dismissed by
        // whichever of onSuccess, onFinish or onFailure runs while the presenter is not finished.
        getComponent().getModelComponent().getProfileApi().fetchUserId(new PresenterCallback());
    }

    private void autoSubmit()
    {
        final UserIdView view = (UserIdView) getView();
        bindView(view);
        if (configuration.isCompleted())
        {
            // clickNext goes through the view's click listener, so auto-advance reaches
            // submitUserId or submitPhone after the same local checks as a tap.
            view.clickNext();
        }
    }

    private void bindView(final UserIdView view)
    {
        setInputEnabled(view);
        // State 1 selects phone input with the config's tag and country code, 2 selects email
        // input, and any other value falls back to plain text.
        switch (configuration.getState())
        {
            case 1:
                view.showPhoneInput(configuration.getTag(), configuration.getCountryCode());
                break;

            case 2:
                view.showEmailInput();
                break;

            default:
                view.showTextInput();
                break;
        }
        if (configuration.isVerified())
        {
            view.prefillPhoneNumber(configuration.getTag(), configuration.getCountryCode(), configuration.getPhoneNumber());
        }
    }

    // region GetUserIdPresenter
    @Override
    public void submitUserId(String userId)
    {
        final UserIdView view = (UserIdView) getView();
        if (getComponent().getUserIdValidator().isValid(userId))
        {
            // Metadata is an empty map here, while submitPhone sends the country code and, when
            // chosen, the operator.
            getComponent().getNavigator().showDialog(view.getSupportActivity(), userId, configuration.getState(), Collections.<String, String>emptyMap());
        } else
        {
            setInputEnabled(view);
            view.showError(getComponent().getStrings().getInvalidPhoneNumberMessage());
        }
    }

    @Override
    public void submitPhone(String countryCode, String phoneNumber, UriItem operator)
    {
        final UserIdView view = (UserIdView) getView();
        // Submission is blocked only when the country's group requires an operator, none was
        // chosen and the config is not completed, so a completed config proceeds without an
        // operator.
        if (configuration.getStyles().getGroup(countryCode).isOperatorRequired() && operator == null && !configuration.isCompleted())
        {
            view.showOperatorsMessage();
        } else
        {
            final Map<String, String> metadata = new ConcurrentHashMap<>();
            metadata.put("country-code", countryCode);
            // The operator key is added only when one was chosen, so the map holds one or two
            // entries.
            if (operator != null)
            {
                metadata.put("operator", operator.getLabel());
            }
            getComponent().getNavigator().showDialog(view.getSupportActivity(), phoneNumber, configuration.getState(), metadata);
        }
    }
    // endregion

    //region Utility methods
    private void setInputEnabled(final UserIdView view)
    {
        if (configuration.isEnabled())
        {
            view.enableInput();
        } else
        {
            view.disableInput();
        }
    }
    //endregion

    //region Profile callback
    private class PresenterCallback
        implements ProfileApi.ProfileCallback
    {

        @Override
        public void onSuccess(final String path, final String tag)
        {
            // Once the presenter is finished, every callback returns without touching the view.
            if (isFinished())
            {
                return;
            }
            final UserIdView view = (UserIdView) getView();
            view.dismissDialog();
            view.prefillPhoneNumber(configuration.getTag(), configuration.getCountryCode(), tag);
            if (configuration.isCompleted())
            {
                // For a completed config the fetched value is submitted at once and goes through
                // the same validator as typed input.
                submitUserId(tag);
            }
        }

        @Override
        public void onFinish()
        {
            if (isFinished())
            {
                return;
            }
            final UserIdView view = (UserIdView) getView();
            view.dismissDialog();
        }

        @Override
        public void onFailure(Exception t)
        {
            if (isFinished())
            {
                return;
            }
            final UserIdView view = (UserIdView) getView();
            view.dismissDialog();
        }
    }
    //endregion
}
