/*
 * Implements the user-id screen's view for a fragment: it finds the input field, country code
 * picker, optional operator holder, intro text and next button in the inflated layout and switches
 * the input between phone, email and text modes. The presenter drives it through the UserIdView
 * methods, while the next button's listener checks the entry locally and calls the presenter's
 * submitUserId or submitPhone. The picker's chosen country is mirrored in countryNameCode, which
 * the country-change listener updates and setupInput reapplies. getViewState saves and restores
 * that code together with whether the loading dialog was showing. The widget fields stay null
 * until onViewReady runs, and most methods use them without checks.
 */
package com.lanravia.coffin.mvp.flow.userid;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.core.CoffinUtils.StringUtils;
import com.lanravia.coffin.core.CoffinUtils.ViewUtils;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.mvp.core.OperatorHolderView;
import com.lanravia.coffin.mvp.core.StateSaver;

public class GetUserIdView
    implements UserIdView
{

    /**
     * The owning fragment supplies configuration, view model, strings, presenter and activity to
     * every method here.
     */
    private final GetUserIdFragment fragment;

    // region fields
    private EditText inputField;
    private Button nextButton;
    private CountryCodePicker countryPicker;
    private OperatorHolderView operatorsHolder;
    /**
     * Name code of the country last chosen or applied; setupInput reapplies it to the picker and
     * the state saver stores it.
     */
    private String countryNameCode;
    private TextView introText;
    /**
     * Loading dialog currently shown, or null; showDialog and dismissDialog keep at most one.
     */
    private Dialog dialog;
    //endregion

    GetUserIdView(GetUserIdFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void showTextInput()
    {
        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        inputField.setHint(fragment.getConfiguration().getTexts().getUserIdLabel());
    }


    @Override
    public void showPhoneInput(String tag, String countryCode)
    {
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        inputField.setHint(fragment.getConfiguration().getTexts().getPhoneNumberLabel());
        // Without a picker only the input type and hint change, and countryNameCode keeps its
        // previous value.
        if (countryPicker == null)
        {
            return;
        }
        // A null country code falls back to the name code "us" as the picker's default.
        String ccpCountryCode = countryCode != null ? countryCode : "us";
        excludeIsrael();
        // With a tag, the default is the config country but the tag is selected and remembered;
        // for example countryCode null and tag "gb" gives default "us" and selection "gb".
        if (tag != null)
        {
            countryPicker.setDefaultCountryUsingNameCode(ccpCountryCode);
            countryPicker.setCountryForNameCode(tag);
            this.countryNameCode = tag;
        } else
        {
            countryPicker.setDefaultCountryUsingNameCode(ccpCountryCode);
            // Without a tag, a successful detection keeps the detected selection; otherwise the
            // fallback code becomes both default and selection.
            if (isCountryPickerVisible())
            {
                this.countryNameCode = countryPicker.getSelectedCountryNameCode();
            } else
            {
                countryPicker.setDefaultCountryUsingNameCode(ccpCountryCode);
                countryPicker.setCountryForNameCode(ccpCountryCode);
                this.countryNameCode = ccpCountryCode;
            }
        }
    }

    /**
     * True when any of SIM, network or locale detection succeeds; the checks short-circuit in that
     * order, so later ones are skipped once one returns true.
     */
    private boolean isCountryPickerVisible()
    {
        //@formatter:off
        return
            countryPicker.detectSIMCountry(false) ||
            countryPicker.detectNetworkCountry(false) ||
            countryPicker.detectLocaleCountry(false);
        //@formatter:on
    }


    @Override
    public void showEmailInput()
    {
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputField.setHint(fragment.getConfiguration().getTexts().getEmailLabel());
    }

    @Override
    public void prefillPhoneNumber(String tag, String countryCode, String number)
    {
        // Phone mode hands the whole number to the picker and then checks it, while other modes
        // put the raw value in the text field.
        if (fragment.getCoffinViewModel().getConfig().isPhoneNumberInput())
        {
            countryPicker.setFullNumber(number);
            applyPhoneHint();
        } else
        {
            inputField.setText(number);
        }
    }

    private void applyPhoneHint()
    {
        final CoffinConfig config = fragment.getCoffinViewModel().getConfig();
        // The error appears only when input is disabled and the config is not completed, because
        // the user could not fix the number otherwise. It also requires isValidFullNumber() to return false.
        if (!config.isEnabled() && !config.isCompleted() && !countryPicker.isValidFullNumber())
        {
            inputField.setError(fragment.getFlowHolder().getStrings().getInvalidPhoneNumberMessage());
        }
    }

    @Override
    public void showError(String errorMessage)
    {
        inputField.setError(errorMessage);
    }

    @Override
    public void showOperatorsMessage()
    {
        // Layouts without an operator holder have nowhere to show the prompt, so the call does
        // nothing.
        if (operatorsHolder == null)
        {
            return;
        }
        operatorsHolder.showMessage(fragment.getFlowHolder().getStrings().getSelectOperatorPrompt());
    }

    @Override
    public void disableInput()
    {
        inputField.setEnabled(false);
        // The picker is locked together with the field only in phone mode; in other modes
        // setupInput hides it.
        if (fragment.getCoffinViewModel().getConfig().isPhoneNumberInput())
        {
            countryPicker.setCcpClickable(false);
        }
    }

    @Override
    public void enableInput()
    {
        inputField.setEnabled(true);
        if (fragment.getCoffinViewModel().getConfig().isPhoneNumberInput())
        {
            countryPicker.setCcpClickable(true);
        }
    }

    @Override
    public void showDialog()
    {
        // Dismissing first keeps a repeated call from leaving an earlier dialog on screen with no
        // reference left to close it.
        dismissDialog();
        dialog = ViewUtils.createLoadingDialog(fragment.getContext());
        dialog.show();
    }

    @Override
    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later saveState records -1 for
        // loading.
        dialog = null;
    }

    @Override
    public void clickNext()
    {
        nextButton.callOnClick();
    }

    // region view creation
    @Override
    public void onViewReady(final View root)
    {
        // The configuration typeface may be null, in which case each setup step keeps the widgets'
        // default fonts.
        final Typeface titleFont = fragment.getConfiguration().getTypeface(fragment.getContext());
        setupIcon(root);
        setupInput(root, titleFont);
        setupIntro(root, titleFont);
        setupNextButton(root, titleFont);
    }

    private void setupIcon(final View root)
    {
        // The icon is optional: a layout without it is skipped, and a config without an icon hides
        // it while keeping its space.
        final ImageView icon = (ImageView) root.findViewById(AppResources.ViewIds.icon);
        if (icon == null)
        {
            return;
        }
        if (fragment.getConfiguration().hasIcon())
        {
            icon.setImageResource(fragment.getConfiguration().getIconRes());
        } else
        {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    private void setupInput(final View root, final Typeface titleFont)
    {
        inputField = (EditText) root.findViewById(AppResources.ViewIds.input);
        countryPicker = (CountryCodePicker) root.findViewById(AppResources.ViewIds.ccp);
        operatorsHolder = (OperatorHolderView) root.findViewById(AppResources.ViewIds.operators_holder);
        // The input field and picker are required and a layout missing either fails here with
        // IllegalArgumentException, while the operator holder may be absent.
        if (inputField == null)
        {
            throw new IllegalArgumentException("there is no edit text with ID 'input' in the view hierarchy");
        }
        if (countryPicker == null)
        {
            throw new IllegalArgumentException("there is no com.hbb20.CountryCodePicker with ID 'ccp' in the view hierarchy");
        }
        excludeIsrael();
        if (titleFont != null)
        {
            inputField.setTypeface(titleFont);
        }
        if (fragment.getCoffinViewModel().getConfig().isPhoneNumberInput())
        {
            countryPicker.setVisibility(View.VISIBLE);
            // A code set earlier by showPhoneInput or the country listener is reapplied to the
            // picker just looked up.
            if (countryNameCode != null)
            {
                countryPicker.setCountryForNameCode(countryNameCode);
            }
            if (operatorsHolder != null)
            {
                operatorsHolder.setVisibility(View.VISIBLE);
                operatorsHolder.setConfiguration(fragment.getCoffinViewModel().getConfig().getStyles(), fragment.getCoffinViewModel().getConfig().getOperatorOptions());
            }
            // Registering the field lets the picker read its text as the carrier number, which
            // getFullNumber and isValidFullNumber use at submit time.
            countryPicker.registerCarrierNumberEditText(inputField);
            countryPicker.setDialogEventsListener(new DialogListener());
            inputField.setInputType(InputType.TYPE_CLASS_PHONE);
            countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener()
            {

                @Override
                public void onCountrySelected()
                {
                    countryNameCode = countryPicker.getSelectedCountryNameCode();
                    if (operatorsHolder != null)
                    {
                        // Operators are reloaded for the selected dialing code as a string, so
                        // code 44 becomes "44".
                        operatorsHolder.loadOperators(countryPicker.getSelectedCountryCodeAsInt() + "");
                    }
                }
            });
        } else
        {
            countryPicker.setVisibility(View.GONE);
            if (operatorsHolder != null)
            {
                operatorsHolder.setVisibility(View.GONE);
            }
            if (fragment.getCoffinViewModel().getConfig().isEmailInput())
            {
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else
            {
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        }
    }

    private void excludeIsrael()
    {
        countryPicker.setExcludedCountries("il");
    }

    private void setupIntro(final View root, final Typeface titleFont)
    {
        introText = (TextView) root.findViewById(AppResources.ViewIds.intro);
        if (introText == null)
        {
            // A layout without an intro view gets a detached TextView so the steps below need no
            // null checks; nothing set on it is displayed.
            introText = new TextView(root.getContext());
        }
        if (titleFont != null)
        {
            introText.setTypeface(titleFont);
        }
        String intro = fragment.getCoffinViewModel().getConfig().getIntroText();
        // A null or empty intro hides the view but keeps its space.
        if (StringUtils.isNullOrEmpty(intro))
        {
            introText.setVisibility(View.INVISIBLE);
        } else
        {
            introText.setText(intro);
        }
    }

    private void setupNextButton(final View root, final Typeface titleFont)
    {
        nextButton = (Button) root.findViewById(AppResources.ViewIds.next);
        if (nextButton == null)
        {
            throw new IllegalArgumentException("there is no button with ID 'next' in the view hierarchy");
        }
        if (titleFont != null)
        {
            nextButton.setTypeface(titleFont);
        }
        nextButton.setText(fragment.getConfiguration().getTexts().getSendLabel());
        nextButton.setOnClickListener(new ClickListener());
    }
    // endregion

    //region StateSaver
    @Override
    public StateSaver getViewState()
    {
        return new StateSaver()
        {

            @Override
            public void saveState(Bundle bundle)
            {
                // Stores 1 when the loading dialog is showing and -1 otherwise; restoreState
                // reopens it only on 1, and a missing key also reads as -1.
                if (dialog != null && dialog.isShowing())
                {
                    bundle.putInt("loading", 1);
                } else
                {
                    bundle.putInt("loading", -1);
                }
                // Picker details are saved only when it is not GONE, which setupInput sets outside
                // phone mode; "cc" holds the picker's current selection and "cc_sc" the remembered
                // name code.
                if (countryPicker.getVisibility() == View.GONE)
                {
                    bundle.putBoolean("ccp", false);
                } else
                {
                    bundle.putBoolean("ccp", true);
                    bundle.putString("cc", countryPicker.getSelectedCountryNameCode());
                    bundle.putString("cc_sc", countryNameCode);
                }

            }

            @Override
            public void restoreState(Bundle bundle)
            {
                if (bundle.getInt("loading", -1) == 1)
                {
                    showDialog();
                }
                // The selection and remembered code are restored only when the saved bundle marked
                // the picker as shown.
                if (bundle.getBoolean("ccp", false))
                {
                    countryPicker.setCountryForNameCode(bundle.getString("cc"));
                    countryNameCode = bundle.getString("cc_sc");
                }
            }
        };
    }

    //endregion

    //region PresenterFactory
    @Override
    public void onPresenterReady(GetUserIdPresenter presenter, boolean newlyCreated, Bundle bundle)
    {
        // Only a newly created presenter is started, so it can bind this view and start a
        // pending fetch or auto-advance.
        if (newlyCreated)
        {
            presenter.start();
        }
    }

    @Override
    public void onViewDestroyed()
    {
    }

    @Override
    public FragmentActivity getSupportActivity()
    {
        // Returns null while the fragment is not attached to an activity, as Fragment.getActivity
        // does.
        return fragment.getActivity();
    }
    //endregion

    //region Navigator
    @Override
    public String getScreenName()
    {
        return "get_user_id";
    }

    @Override
    public Fragment getFragment()
    {
        return fragment;
    }

    //endregion

    // region listeners
    class ClickListener
        implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // The keyboard is hidden before either branch, so it also closes when the checks fail.
            ViewUtils.hideKeyboard(inputField);
            if (fragment.getCoffinViewModel().getConfig().isPhoneNumberInput())
            {
                submitPhoneNumber();
            } else
            {
                ((GetUserIdPresenter) fragment.getPresenter()).submitUserId(inputField.getText().toString());
            }
        }

        private void submitPhoneNumber()
        {
            // For dialing code 98 handleIranNumber always settles the click, so the general isValidFullNumber()
            // check below never runs for that code.
            if (handleIranNumber()) return;
            if (!countryPicker.isValidFullNumber())
            {
                showError(fragment.getFlowHolder().getStrings().getInvalidPhoneNumberMessage());
            } else
            {
                ((GetUserIdPresenter) fragment.getPresenter()).submitPhone(countryPicker.getSelectedCountryCode(), countryPicker.getFullNumber(), operatorsHolder == null ? null : operatorsHolder.getSelectedOperator());
            }
        }

        /**
         * Returns true once it has dealt with the click, by showing an error or by submitting, and
         * false to leave the number to the general check. For dialing code 98 the full number
         * needs at least 12 characters and substring(2) must start with 9; for example a
         * 12-character "989123456789" passes, while an 11-character value fails the length check.
         */
        private boolean handleIranNumber()
        {
            final int countryCode = countryPicker.getSelectedCountryCodeAsInt();
            if (countryCode == 98)
            {
                final String fullNumber = countryPicker.getFullNumber();
                if (fullNumber.length() < 12)
                {
                    showError(fragment.getFlowHolder().getStrings().getInvalidPhoneNumberMessage());
                    return true;

                } else
                {
                    if (!fullNumber.substring(2).startsWith("9"))
                    {
                        showError(fragment.getFlowHolder().getStrings().getInvalidPhoneNumberMessage());
                        return true;
                    }
                }
                ((GetUserIdPresenter) fragment.getPresenter()).submitPhone(countryPicker.getSelectedCountryCode(), countryPicker.getFullNumber(), operatorsHolder == null ? null : operatorsHolder.getSelectedOperator());
                return true;
            }
            return false;
        }
    }

    /**
     * Styles the picker's country dialog with the view-model theme font, title prompt and search
     * hint; dismiss and cancel events need no handling.
     */
    private class DialogListener
        implements CountryCodePicker.DialogEventsListener
    {
        @Override
        public void onCcpDialogDismiss(final DialogInterface dialog)
        {

        }

        @Override
        public void onCcpDialogOpen(final Dialog dialog)
        {
            final Window window = dialog.getWindow();
            // A dialog without a window has nothing to style, so it is left unchanged.
            if (window == null)
            {
                return;
            }
            final Typeface font = fragment.getCoffinViewModel().getTheme().getTypeface(fragment.getContext());
            applyTitleStyle(window, font);
            applySearchStyle(window, font);
        }

        private void applyTitleStyle(final Window window, final Typeface font)
        {
            final View titleVIew = window.findViewById(AppResources.ViewIds.textView_title);
            // The title and search views are looked up by id in the picker's dialog, and each is
            // skipped if missing or of another type.
            if (!(titleVIew instanceof TextView))
            {
                return;
            }
            final TextView title = (TextView) titleVIew;
            title.setText(fragment.getFlowHolder().getStrings().getSelectCountryPrompt());
            if (font != null)
            {
                title.setTypeface(font);
            }
        }

        private void applySearchStyle(final Window window, final Typeface font)
        {
            final View searchView = window.findViewById(AppResources.ViewIds.editText_search);
            if (!(searchView instanceof EditText))
            {
                return;
            }
            final EditText search = (EditText) searchView;
            search.setHint(fragment.getFlowHolder().getStrings().getSearchLabel());
            if (font != null)
            {
                search.setTypeface(font);
            }
        }

        @Override
        public void onCcpDialogCancel(final DialogInterface dialog)
        {

        }
    }


    // endregion
}
