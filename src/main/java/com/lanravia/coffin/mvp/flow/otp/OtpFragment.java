/*
 * Runs the one-time-code entry screen: it binds views from the configured layout, hands the typed
 * or SMS-captured code to the presenter, and lets the presenter drive the screen through the inner
 * DialogOtpView. The call order matters. onCreate fetches the countdown timer from a ViewModel so
 * it outlives recreation, onViewCreated binds the required views, and onPresenterReady registers
 * the SMS listener, binds the request-based texts and starts a newly created presenter. onResume
 * and onSaveInstanceState attach and detach the timer listener, and OtpStateHandler saves and
 * rebuilds dialogs, input text and button states around recreation.
 */
package com.lanravia.coffin.mvp.flow.otp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.core.SmsReceiver;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.CoffinViewModel;
import com.lanravia.coffin.mvp.core.PresenterFactory;
import com.lanravia.coffin.mvp.core.StateSaver;
import com.lanravia.coffin.mvp.flow.tpay.TPayPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fragment that asks the user for the one-time code. Its layout comes from the configured style.
 * <p>
 * The verification is handled by {@link BaseOtpPresenter}, and the result/status of the presenter
 * is shown through {@link OtpView}
 */
public class OtpFragment extends BaseFlowFragment<BaseOtpPresenter<?, Flow>> {

    // Views
    private TextView messageView;
    /**
     * Optional like messageView: stays null when the layout lacks the view, so every later use
     * checks for null first.
     */
    private TextView descriptionView;
    /**
     * Required: bindTimer throws IllegalArgumentException when the layout has no timer view.
     */
    private TextView timerView;
    private Button resendButton;
    private Button nextButton;
    /**
     * Assigned in onViewCreated and again in bindTermsButton; it can end up as a Button that is
     * not added to any layout.
     */
    private Button termsButton;
    private AppCompatEditText codeInput;
    /**
     * Comes from a ViewModel scoped to this fragment, so the same countdown keeps running across
     * configuration changes while its listener is swapped.
     */
    private OtpTimer timerModel;

    /**
     * Set in createMvpView; the fragment and OtpStateHandler call it directly, and getMvpView
     * returns the same object.
     */
    private DialogOtpView dialogView;

    /**
     * Each factory stores a presenter name under "presenter_name"; DialogOtpView.getScreenName
     * reads it back under the same key.
     */
    public static OtpFragment createOtp() {
        return OtpFragment.newInstance("otp");
    }

    public static OtpFragment createCharkhooneOtp() {
        return OtpFragment.newInstance("otp_charkhoone");
    }

    public static OtpFragment createTPayOtp() {
        // Stores TPayPresenter's tag as the name, so getScreenName returns that tag for this
        // screen.
        return OtpFragment.newInstance(TPayPresenter.subscribeTag);
    }

    /**
     * The name goes into the arguments bundle, which the fragment keeps across recreation, so
     * getScreenName still works after a restore.
     */
    private static OtpFragment newInstance(String presenterName) {
        Bundle arg = new Bundle();
        arg.putString("presenter_name", presenterName);
        OtpFragment fragment = new OtpFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void onPresenterReady(BaseOtpPresenter<?, Flow> presenter, boolean newlyCreated, Bundle savedInstance) {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            // SmsReceiver needs a live activity to register with, so a detached fragment fails
            // here.
            throw new IllegalStateException("activity cannot be null");
        }
        // Paired with SmsReceiver.unregister in onDestroy, which uses the same activity.
        SmsReceiver.register(
                activity,
                new SmsCodeListener()
        );

        View view = getView();
        // These three binders read getPresenter().getRequest(), so they run only once the
        // presenter is delivered, not in onViewCreated.
        if(view != null){
            bindMessage(view, getConfiguration().getTypeface(getContext()));
            bindDescription(view, getConfiguration().getTypeface(getContext()));
            bindTermsButton(view, getConfiguration().getTypeface(getContext()));
        }else {
            Log.d("Coffin", "View is null!!!");
        }

        // Only a newly created presenter resets the resend controls; otherwise the state from
        // onViewCreated or restoreState stands.
        if (!newlyCreated) {
            return;
        }
        // showResendNow enables the resend button and fades it in, so the disable on the next line
        // must come after it; the button stays visible but inert until the presenter re-enables
        // it.
        dialogView.showResendNow();
        resendButton.setEnabled(false);
        // Only a fresh presenter is started, so a presenter kept across recreation does not begin
        // the flow again.
        presenter.start();
    }

    @Override
    protected View createView(ViewGroup container, Bundle savedInstance) {
        // The layout id comes from the configured style and is inflated without attaching, so the
        // container must not be null.
        return LayoutInflater.from(container.getContext()).inflate(getConfiguration().getLayouts().getOtpResId(), container, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        // The assignment keeps a typed reference for the fragment's own direct calls, such as
        // showResendNow and dismissLoading.
        return dialogView = new DialogOtpView();
    }

    @Override
    protected StateSaver createDefaultViewState() {
        return new OtpStateHandler();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // ViewModelProviders returns the same TimerModel for this fragment after recreation, so an
        // active countdown keeps its remaining time.
        timerModel = ViewModelProviders.of(this).get(TimerModel.class).getTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        Typeface typeface = getConfiguration().getTypeface(getActivity());
        termsButton = view.findViewById(AppResources.ViewIds.terms);

        // The icon is optional, but the code input, timer, resend and next views throw
        // IllegalArgumentException when they are missing.
        bindIcon(view);
        bindCodeInput(view, typeface);
        bindTimer(view, typeface);
        bindResendButton(view, typeface);
        bindNextButton(view, typeface);

        // The resend button starts fully transparent; showResend fades it in and showError fades
        // it out again.
        ViewCompat.animate(resendButton).alpha(0).setStartDelay(0).start();
        resendButton.setOnClickListener(new ResendClickListener());
    }

    private void bindMessage(
            @NonNull View root,
            @Nullable Typeface typeface) {
        messageView = root.findViewById(AppResources.ViewIds.message);

        if (messageView == null) {
            return;
        }

        if (typeface != null) {
            messageView.setTypeface(typeface);
        }
        // getRequest needs the presenter, so this binder only runs from onPresenterReady.
        final Flow model = getPresenter().getRequest();
        if(model.getMessage() != null){
            messageView.setText(model.getMessage());
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
            // there is no message.
            messageView.setVisibility(View.VISIBLE);
        }else {
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindDescription(
            @NonNull View root,
            @Nullable Typeface typeface) {
        descriptionView = root.findViewById(AppResources.ViewIds.description);

        if (descriptionView == null) {
            return;
        }

        if (typeface != null) {
            descriptionView.setTypeface(typeface);
        }
        final Flow model = getPresenter().getRequest();
        if(model.getDescription()!= null){
            descriptionView.setText(model.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        }else {
            descriptionView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindIcon(@NonNull View root) {
        ImageView icon = root.findViewById(AppResources.ViewIds.icon);

        if (icon == null) {
            return;
        }

        // Without a configured icon the view is hidden but keeps its space.
        if (getConfiguration().hasIcon()) {
            icon.setImageResource(getConfiguration().getIconRes());
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCodeInput(@NonNull View root, @Nullable Typeface typeface) {
        codeInput = root.findViewById(AppResources.ViewIds.input);

        if (codeInput == null) {
            throw new IllegalArgumentException("there is no edit text with ID 'input' in the view hierarchy");
        }

        if (typeface != null) {
            codeInput.setTypeface(typeface);
        }

        codeInput.setHint(getConfiguration().getTexts().getVerificationCodeLabel());

        // The numeric flag from the view model config selects the soft keyboard type; non-numeric
        // codes get plain text input.
        if (getCoffinViewModel().getConfig().isNumericCode()) {
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The IME send key is routed to EditorActionListener, which reuses the next button's click
        // path.
        codeInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        codeInput.setOnEditorActionListener(new EditorActionListener());
    }

    private void bindTimer(@NonNull View root, @Nullable Typeface typeface) {
        timerView = root.findViewById(AppResources.ViewIds.timer);

        if (timerView == null) {
            throw new IllegalArgumentException("there is no text view with ID 'timer' in the view hierarchy");
        }

        if (typeface != null) {
            timerView.setTypeface(typeface);
        }
    }

    private void bindResendButton(@NonNull View root, @Nullable Typeface typeface) {
        resendButton = root.findViewById(AppResources.ViewIds.resend);

        if (resendButton == null) {
            throw new IllegalArgumentException("there is no button with ID 'resend' in the view hierarchy");
        }

        if (typeface != null) {
            resendButton.setTypeface(typeface);
        }

        // The label comes from the configured texts, like the next and terms labels.
        resendButton.setText(getConfiguration().getTexts().getResendVerificationCodeLabel());
    }

    private void bindNextButton(@NonNull View root, @Nullable Typeface typeface) {
        nextButton = root.findViewById(AppResources.ViewIds.next);

        if (nextButton == null) {
            throw new IllegalArgumentException("there is no button with ID 'next' in the view hierarchy");
        }

        if (typeface != null) {
            nextButton.setTypeface(typeface);
        }

        nextButton.setText(getConfiguration().getTexts().getVerifyLabel());
        // Verification always starts from NextClickListener, whether the user taps, presses send,
        // or an SMS fills the code.
        nextButton.setOnClickListener(new NextClickListener());
    }

    private void bindTermsButton(@NonNull View root, final @Nullable Typeface typeface) {
        termsButton = root.findViewById(AppResources.ViewIds.terms);
        if(termsButton == null) {
            // A fallback Button lets the code below run without null checks; it is not added to
            // any layout here, so it never shows.
            termsButton = new Button(getContext());
        }
        if (typeface != null) {
            termsButton.setTypeface(typeface);
        }

        termsButton.setText(getConfiguration().getTexts().getTermsLabel());

        // Null or empty terms hide the button and remove its listener; otherwise the listener
        // opens a dialog with the terms text.
        if (CoffinUtils.StringUtils.isNullOrEmpty(getPresenter().getRequest().getTerms())) {
            termsButton.setClickable(false);
            termsButton.setOnClickListener(null);
            termsButton.setVisibility(View.INVISIBLE);
        } else {
            termsButton.setClickable(false);
            termsButton.setOnClickListener(new TermsClickListener(
                    getPresenter().getRequest().getTerms()
            ));
            termsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The timer outlives this fragment, and TimerViewListener holds the fragment, so the
        // listener is cleared here and set again in onResume().
        timerModel.setListener(null);
        // The listener is cleared before the superclass saves state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog so none stays attached to the window once the fragment is
        // destroyed.
        dialogView.dismissLoading();
        // Pairs with the register call in onPresenterReady.
        SmsReceiver.unregister(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh listener is attached on every resume to pair with the clear in
        // onSaveInstanceState, so ticks update this fragment's timerView.
        timerModel.setListener(new TimerViewListener());
    }

    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
            // Guards a call made before onViewCreated has bound nextButton; returning false leaves
            // the key to default handling.
            if (nextButton == null) {
                return false;
            }

            if (actionID != EditorInfo.IME_ACTION_SEND) {
                return false;
            }

            BaseOtpPresenter<?, ?> presenter = getPresenter();
            // A send action is consumed even when the presenter is not valid, but the click only
            // fires when it is valid.
            if (presenter.isValid()) {
                nextButton.callOnClick();
            }
            return true;
        }
    }

    private class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clears the previous error so a failed attempt's message does not stick after a
            // retry.
            codeInput.setError(null);

            // Empty input shows the invalid-code message and leaves both controls enabled.
            if (codeInput.getText().length() == 0) {
                codeInput.setError(getConfiguration().getTexts().getInvalidVerificationCodeMessage());
                return;
            }

            // Disable the button and the input
            nextButton.setEnabled(false);
            // Both stay disabled until the presenter answers through showCodeError,
            // showErrorDialog, enableNext or showCodeForm.
            codeInput.setEnabled(false);

            // Start verifying otp
            BaseOtpPresenter<?, ?> presenter = getPresenter();
            presenter.verifyOtp(codeInput.getText().toString());
        }
    }

    private class ResendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stays disabled until the presenter calls showResendButton, which ends in showResend
            // and enables it again.
            resendButton.setEnabled(false);
            BaseOtpPresenter<?, ?> p = getPresenter();
            p.resendOtp();
        }
    }

    private class TermsClickListener implements View.OnClickListener {
        private final String terms;

        TermsClickListener(String terms) {
            this.terms = terms;
        }

        @Override
        public void onClick(View view) {
            // The cast holds because getMvpView returns the DialogOtpView built in createMvpView.
            DialogOtpView dialogOtpView = (DialogOtpView) getMvpView();
            dialogOtpView.showTermsDialog(terms);
        }
    }

    private class SmsCodeListener implements SmsReceiver.OtpListener {

        @Override
        public String getSenderSuffix() {
            // The sender filter comes from the presenter's OTP info, so the receiver passes on
            // only messages from that sender suffix.
            return getPresenter().getOtpInfo().getSender();
        }

        @Override
        public void onMessageReceived(String message) {
            String regex = getPresenter().getOtpInfo().getMessageRegex();
            // Without a message regex, incoming SMS are ignored and the user types the code.
            if (regex == null) {
                return;
            }
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(message);
            // matches() needs the whole message to match. For example, "Code: (\d+)" matches
            // "Code: 1234" but not "Your Code: 1234".
            if (!matcher.matches()) {
                return;
            }
            // The pattern is compiled on every message; nothing is cached between SMS.
            extractCode(matcher);
        }

        private void extractCode(Matcher matcher) {
            // The group index comes from the OTP info. With regex "Code: (\d+)" and group 1, the
            // message "Code: 1234" gives "1234".
            String code = matcher.group(getPresenter().getOtpInfo().getCodeGroup());
            // The trimmed code is written into the input, so NextClickListener later sends it to
            // verifyOtp.
            codeInput.setText(code.trim());
            String optionRegex = getPresenter().getOtpInfo().getCodeRegex();
            // With no code regex, any filled code is auto-submitted when the presenter reports
            // valid.
            if (optionRegex == null) {
                if (getPresenter().isValid()) {
                    nextButton.callOnClick();
                }
                return;
            }

            // The code regex must match the whole captured group. With "\d{5}", "12345" submits,
            // while "1234" stays in the input for the user to submit.
            if (Pattern.compile(optionRegex).matcher(code).matches() && getPresenter().isValid()) {
                nextButton.callOnClick();
            }

        }
    }

    private class TimerViewListener implements OtpTimer.TimerListener {
        @Override
        public void onTick(String time) {
            // The timer supplies the already formatted time text.
            timerView.setText(time);
        }

        @Override
        public void onFinish() {
            ((OtpView) getMvpView()).showResendButton();
        }
    }
    /**
     * The OtpView the presenter drives. It owns the loading, error and terminal dialogs, and it
     * keeps the last error and terminal texts so OtpStateHandler can rebuild them after
     * recreation.
     */
    private class DialogOtpView implements OtpView {

        private Dialog loadingDialog;
        private AlertDialog errorDialog;
        private AlertDialog termsDialog;
        /**
         * Starts as an empty string and is overwritten by each showErrorDialog; saveState stores
         * it whatever the dialog state.
         */
        private String errorMessage = "";
        /**
         * Stays null until showTermsDialogSafe runs; that dialog ends the flow when accepted.
         */
        private String terminalMessage;

        @Override
        public void showToast(String message) {
            Toast.makeText(OtpFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public FragmentActivity getSupportActivity() {
            return OtpFragment.this.getActivity();
        }

        @Override
        public Fragment getFragment() {
            return OtpFragment.this;
        }

        @Override
        public void showLoading() {
            // Closing any previous loading dialog first keeps at most one of them tracked and
            // shown.
            dismissLoading();
            loadingDialog = CoffinUtils.ViewUtils.createDialog
                    (CoffinUtils.ViewUtils.inflate(
                    getThemedContext(), AppResources.CoffinResources.coffin_loading
            ));
            loadingDialog.show();
        }

        @Override
        public void dismissLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Nulling the field makes isLoadingShowing report false, which saveState records.
            loadingDialog = null;
        }

        void dismissErrorDialog() {
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }

        void dismissTermsDialog() {
            if (termsDialog != null && termsDialog.isShowing()) {
                termsDialog.dismiss();
            }
            termsDialog = null;
        }

        @Override
        public void showResendCountdown(int seconds) {
            dismissLoading();
            // The dismiss comes first, so the countdown replaces any pending loading dialog.
            showError(seconds);
        }

        @Override
        public void showErrorDialog(String msg) {
            CoffinViewModel viewModel = getCoffinViewModel();

            if (msg == null) {

                // A null message falls back to the theme's unknown-error text, or to an empty
                // string when that is null too, so createTermsDialog never calls startsWith on
                // null.
                msg = viewModel.getTheme().getTexts().getUnknownErrorMessage() == null ? "" : viewModel.getTheme().getTexts().getUnknownErrorMessage();
            }
            dismissLoading();
            // Undoes the disabling done by NextClickListener so the user can retry.
            codeInput.setEnabled(true);
            nextButton.setEnabled(true);
            errorMessage = msg;
            // Reuses the plain terms dialog, whose accept button only dismisses; keeping the
            // reference lets isErrorShowing report it for state saving.
            errorDialog = createTermsDialog(msg);
            showInfoDialog(errorDialog);
        }

        public void showTermsDialog(String msg) {
            // The dialog is not stored in a field, so it is neither tracked by isTermsShowing nor
            // rebuilt after recreation.
            showInfoDialog(createTermsDialog(msg));
        }

        @Override
        public void enableNext() {
            nextButton.setEnabled(true);
        }

        @Override
        public void disableNext() {
            nextButton.setEnabled(false);
        }

        @Override
        public void showCodeForm() {
            codeInput.setVisibility(View.VISIBLE);
            codeInput.setEnabled(true);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }

        @Override
        public void hideCodeForm() {
            codeInput.setEnabled(false);
            codeInput.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
            nextButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideInfo() {
            if (messageView != null) {
                messageView.setVisibility(View.INVISIBLE);
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.INVISIBLE);
            }
        }

        private void showResendNow() {
            // A zero delay makes the crossfade start at once, unlike the 100 ms used by
            // showResendButton.
            showResend(0);
        }

        @Override
        public void showResendButton() {
            showResendAfterDelay();
        }

        private boolean isLoadingShowing() {
            return loadingDialog != null && loadingDialog.isShowing();
        }

        @Override
        public String getScreenName() {
            // Reads the name stored by newInstance.
            return getArguments().getString("presenter_name");
        }

        @Override
        public void startResendTimer() {
            // The same enable-then-disable order as in onPresenterReady: showResendNow enables the
            // button, and this call disables it.
            dialogView.showResendNow();
            resendButton.setEnabled(false);

        }

        @Override
        public void setMessage(String message) {
            // A null text is ignored and the current text stays.
            if (messageView != null && message != null) {
                messageView.setText(message);
            }
        }

        @Override
        public void setDescription(String description) {
            if (descriptionView != null && description != null) {
                descriptionView.setText(description);
            }
        }

        /**
         * Shows the resend countdown and disables resend. For errorTimeout 60 the timer view shows
         * formatTime(60) straight away, before the first tick.
         */
        private void showError(int errorTimeout) {
            resendButton.setEnabled(false);
            timerView.setText(CoffinUtils.StringUtils.formatTime(errorTimeout));
            // A running timer only gets the new listener and keeps its remaining time;
            // errorTimeout is used only when a new countdown starts.
            if (timerModel.isRunning()) {
                timerModel.setListener(new TimerViewListener());
            } else {
                timerModel.start(errorTimeout, new TimerViewListener());
            }
            // Crossfades after 100 ms: resend fades out and the timer fades in.
            ViewCompat.animate(resendButton).alpha(0).setStartDelay(100).start();
            ViewCompat.animate(timerView).alpha(1).setStartDelay(100).start();
        }

        private void showResend(int delay) {
            // The listener is cleared so later ticks no longer write into timerView.
            resendButton.setEnabled(true);
            timerModel.setListener(null);
            ViewCompat.animate(resendButton).alpha(1).setStartDelay(delay).start();
            ViewCompat.animate(timerView).alpha(0).setStartDelay(delay).start();
        }

        private void showResendAfterDelay() {
            showResend(100);
        }

        @Override
        public void showCodeError() {
            codeInput.setEnabled(true);
            nextButton.setEnabled(true);
            // The input and next button come back enabled, with the configured invalid-code
            // message on the input.
            codeInput.setError(getConfiguration().getTexts().getInvalidVerificationCodeMessage());
        }

        @Override
        public void showTermsDialogSafe(String msg) {
            CoffinViewModel viewModel = getCoffinViewModel();

            if (msg == null) {
                msg = viewModel.getTheme().getTexts().getUnknownErrorMessage() == null ? "" : viewModel.getTheme().getTexts().getUnknownErrorMessage();
            }
            dismissLoading();
            // Unlike showErrorDialog, this leaves the input and next button disabled, because
            // accepting the dialog ends the flow.
            codeInput.setEnabled(false);
            nextButton.setEnabled(false);
            terminalMessage = msg;
            termsDialog = createTermsDialogWithAction(msg);
            // Shown directly rather than through showInfoDialog, so its button keeps the default
            // text color.
            termsDialog.show();
        }

        private AlertDialog createTermsDialogWithAction(String msg) {
            View view = CoffinUtils.ViewUtils.inflate(
                    getThemedContext(), AppResources.CoffinResources.coffin_terms
            );

            TextView content = view.findViewById(AppResources.ViewIds.content);

            // A leading "html:" marks HTML: substring(5) drops the five prefix characters, so
            // "html:<b>Hi</b>" renders "<b>Hi</b>" as bold text.
            if (msg.startsWith("html:")) {
                content.setText(Html.fromHtml(msg.substring(5, msg.length())));
            } else {
                content.setText(msg);
            }

            // The typeface comes from the view model's theme, not from getConfiguration().
            Typeface typeface = getCoffinViewModel().getTheme().getTypeface(view.getContext());
            if (typeface != null) {
                content.setTypeface(typeface);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getThemedContext());
            builder.setView(view).setPositiveButton(getConfiguration().getTexts().getAcceptLabel(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting finishes the flow through the navigator with result code 0
                            // and no data; the dialog cannot be cancelled, so this is its only
                            // exit.
                            getFlowHolder().getNavigator().finishWithResult(
                                    getActivity(), 0, null
                            );
                        }
                    }
            ).setCancelable(false);
            return builder.create();
        }

        private AlertDialog createTermsDialog(String msg) {
            View view = CoffinUtils.ViewUtils.inflate(
                    getThemedContext(),
                    AppResources.CoffinResources.coffin_terms
            );

            TextView content = view.findViewById(AppResources.ViewIds.content);
            if (msg.startsWith("html:")) {
                content.setText(Html.fromHtml(msg.substring(5, msg.length())));
            } else {
                content.setText(msg);
            }
            Typeface typeface = getCoffinViewModel().getTheme().getTypeface(view.getContext());
            if (typeface != null) {
                content.setTypeface(typeface);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getThemedContext());
            builder.setView(view).setPositiveButton(getConfiguration().getTexts().getAcceptLabel(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog; it does not affect the flow or the input.
                            dialog.dismiss();
                        }
                    }
            );
            return builder.create();
        }

        @SuppressLint("ResourceAsColor")
        private void showInfoDialog(AlertDialog dialog) {
            // AlertDialog creates its buttons only once shown, so show() must run before getButton
            // below.
            dialog.show();
            int[] attrs = new int[]{android.R.attr.colorForeground};
            if(getContext() == null) {
                throw new IllegalStateException("cannot show information dialog on detached fragment");
            }
            // Reads the theme's colorForeground and recycles the typed array right after reading
            // its one value.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
            int colorForeground = typedArray.getColor(0, android.R.color.black);
            typedArray.recycle();

            // Gives the accept button the theme's foreground color.
            dialog.getButton(
                    DialogInterface.BUTTON_POSITIVE
            ).setTextColor(colorForeground);
        }

        private boolean isErrorShowing() {
            return errorDialog != null && errorDialog.isShowing();
        }

        private boolean isTermsShowing() {
            return termsDialog != null && termsDialog.isShowing();
        }
    }

    /**
     * Carries the dialog, input and button state across recreation through the saved Bundle;
     * restoreState expects the keys written by saveState.
     */
    private class OtpStateHandler implements StateSaver {

        @Override
        public void saveState(Bundle outState) {
            // The showing flags must be read before the dismiss calls below, which null the
            // dialogs and would make every flag false.
            outState.putBoolean("dialog_showing", dialogView.isLoadingShowing());

            outState.putBoolean("error_showing", dialogView.isErrorShowing());
            outState.putString("error_message", dialogView.errorMessage);

            outState.putBoolean("terminal_dialog_showing", dialogView.isTermsShowing());
            outState.putString("terminal_message", dialogView.terminalMessage);

            // Disposing dialog
            dialogView.dismissLoading();
            dialogView.dismissErrorDialog();
            dialogView.dismissTermsDialog();

            // Code input error state
            outState.putString(
                    "code_error",
                    codeInput.getError() == null ? "" : codeInput.getError().toString()
            );

            outState.putString(
                    "code_value",
                    codeInput.getText().toString()
            );

            // The raw enabled states are saved so the restore can override whatever the dialog
            // restores set.
            outState.putBoolean("resend_button_enabled", resendButton.isEnabled());
            outState.putBoolean("send_code_button_enabled", nextButton.isEnabled());
        }

        @Override
        public void restoreState(Bundle savedInstance) {
            // The dialog restores run first because showErrorDialog and showTermsDialogSafe change
            // the input and button states; the saved button states applied at the end win.
            restoreDialogState(savedInstance);
            restoreErrorState(savedInstance);
            restoreTerminalState(savedInstance);

            String error = savedInstance.getString("code_error");
            // An empty string means no error was set.
            if (error != null && !"".equals(error)) {
                codeInput.setError(error);
            }
            String value = savedInstance.getString("code_value");
            if (value != null) {
                // Putting back the typed or SMS-filled code.
                codeInput.setText(value);
            }

            // getBoolean returns false for a missing key, so a bundle without these keys leaves
            // both buttons disabled.
            resendButton.setEnabled(savedInstance.getBoolean("resend_button_enabled"));
            nextButton.setEnabled(savedInstance.getBoolean("send_code_button_enabled"));
        }

        private void restoreDialogState(Bundle savedInstance) {
            // Showing loading if it was previously displayed
            if (savedInstance.getBoolean("dialog_showing")) {
                dialogView.showLoading();
            } else {
                dialogView.dismissLoading();
            }
        }

        private void restoreErrorState(Bundle savedInstance) {
            if (savedInstance.getBoolean("error_showing")) {
                // A null saved message falls back to the unknown-error text inside
                // showErrorDialog.
                dialogView.showErrorDialog(savedInstance.getString("error_message"));
            } else {
                dialogView.dismissErrorDialog();
            }
        }

        private void restoreTerminalState(Bundle savedInstance) {
            if (savedInstance.getBoolean("terminal_dialog_showing")) {
                // A null saved message takes the same unknown-error fallback inside
                // showTermsDialogSafe.
                dialogView.showTermsDialogSafe(savedInstance.getString("terminal_message"));
            } else {
                dialogView.dismissTermsDialog();
            }
        }
    }
}
