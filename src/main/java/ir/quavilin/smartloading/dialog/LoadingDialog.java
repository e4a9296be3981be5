/*
 * Shows a loading popup as a DialogFragment that wraps a MaterialDialog whose custom view holds a
 * progress wheel and a message text. Other code drives it by posting LoadingEvents on the default
 * EventBus, tagged with the dialog's tag. onAttach stores the context, onCreate registers on the
 * bus and reads the required tag argument, and onCreateDialog builds the dialog through
 * overridable hooks and then restores any saved DialogState. LoadingView holds the current state
 * and button texts and posts button clicks back under the same tag, while TimeoutTimer can show
 * the dialog three seconds into loading.
 */
package ir.quavilin.smartloading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.ProgressWheel;
import ir.quavilin.smartloading.R;
import ir.quavilin.smartutil.ArgumentUtils;
import ir.quavilin.smartutil.EventMessage;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends DialogFragment {
    private boolean dismissPending;
    protected MaterialDialog materialDialog;
    protected Context context;
    protected LoadingView loadingView;

    @Override
    public Dialog getDialog() {
        // Null until onCreateDialog has built the MaterialDialog.
        return getMaterialDialog();
    }

    /**
     * The tag is stored in the arguments before show(fragmentM, tag) is called, so
     * onCreate(Bundle) can read it back.
     */
    public static <T extends DialogFragment> T show(FragmentManager fragmentM, T fragment, String tag) {
        withTag(fragment, tag);
        fragment.show(fragmentM, tag);
        return fragment;
    }

    /**
     * The "cdf_arg_tag" argument is required: onCreate(Bundle) throws without it.
     */
    public static <T extends DialogFragment> T withTag(T fragment, String tag) {
        ArgumentUtils.getOrCreateArguments(fragment).putString("cdf_arg_tag", tag);
        return fragment;
    }

    /**
     * Read from the "cdf_arg_tag" argument in onCreate; incoming events are filtered by it and
     * outgoing events carry it.
     */
    protected String tag;
    protected TimeoutTimer timeoutTimer;
    /**
     * Read only once, when onCreate builds the TimeoutTimer, so it must be set before onCreate to
     * matter; while false, scheduleShow does nothing.
     */
    protected boolean showDelayed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateDialog needs this for the builder and the inflater, so it relies on onAttach
        // having run first.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy(); keep the two together.
        de.greenrobot.event.EventBus.getDefault().register(this);
        timeoutTimer = new TimeoutTimer(showDelayed);
        timeoutTimer.scheduleShow();

        Bundle arguments = getArguments();
        // A fragment shown without withTag or show(fragmentM, fragment, tag) lacks this key and
        // fails here.
        if (arguments != null && arguments.containsKey("cdf_arg_tag"))
            tag = arguments.getString("cdf_arg_tag");
        else
            throw new RuntimeException("dialog fragment must contain argument tag");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dismiss that dismiss() could not perform because isResumed() was false is retried here.
        if (dismissPending)
            dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Cancelling the Timer drops any pending ShowDialogTask, so the dialog is not shown after
        // the fragment is destroyed.
        timeoutTimer.timer.cancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss(false) keeps the dialog open after a button click, so a click only posts an
        // event through LoadingView; CancelableLoadingDialog turns it back on.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .positiveColor(0xff3f51b5)
                .negativeColor(0xff888888);
        View dialogView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        loadingView = createLoadingView(dialogView);
        // The customView call that follows sets dialogView again after this hook has run.
        configureBuilder(builder, dialogView);
        builder.customView(dialogView, true);
        // LoadingView receives the positive, negative and neutral clicks and turns them into bus
        // events.
        builder.callback(loadingView);

        // Runs after every base setting, so a subclass call such as cancelable or autoDismiss
        // replaces the value set above.
        customizeBuilder(savedInstanceState, builder, dialogView);

        materialDialog = builder.build();

        // LoadingView methods call into the dialog, so setup must come before the restore below
        // and before any event is handled.
        loadingView.setup(materialDialog, tag);
        customizeDialog(savedInstanceState, materialDialog);

        //restore state
        if (savedInstanceState != null) {
            DialogState dialogState = savedInstanceState.getParcelable("stateDialog");
            switch (dialogState.state) {
                case LOADING:
                    loadingView.showLoading();
                    break;
                case STOPPED:
                    // The saved texts go back first because stopLoading copies the stored texts
                    // onto the buttons; the neutral text is not part of DialogState.
                    loadingView.positiveText = dialogState.positiveText;
                    loadingView.negativeText = dialogState.negativeText;
                    loadingView.stopLoading();
                    break;
                case MESSAGE:
                    loadingView.showMessage(dialogState.message, dialogState.positiveText, dialogState.negativeText, null, null);
                    break;
            }
        }


        return materialDialog;
    }

    protected void configureBuilder(MaterialDialog.Builder builder, View dialogView) {
        builder.customView(dialogView, true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        de.greenrobot.event.EventBus.getDefault().post(new LoadingEvent(LoadingEvent.Event.ON_CANCELED, tag, null));
    }

    protected int getLayoutResId() {
        return R.layout.loading_dialog;
    }

    /**
     * The result must not be null, because onCreateDialog, onSaveInstanceState and handleEvent all
     * use it; a subclass with its own layout can return a LoadingView bound to its own views.
     */
    protected LoadingView createLoadingView(View dialogView) {
        return new LoadingView(dialogView);
    }

    public MaterialDialog getMaterialDialog() {
        return materialDialog;
    }

    /**
     * Called after the base builder settings and before build().
     */
    public void customizeBuilder(Bundle savedInstanceState, MaterialDialog.Builder builder, View dialogView) {
    }

    /**
     * Called after the dialog is built and set up, and before the saved state is restored.
     */
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog materialDialog) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needs loadingView, so it assumes onCreateDialog has run; the state, message, positive
        // text and negative text saved here are what onCreateDialog restores.
        outState.putParcelable("stateDialog", new DialogState(
                loadingView.state,
                loadingView.message,
                loadingView.positiveText,
                loadingView.negativeText
        ));
    }

    /**
     * EventBus calls this for each posted LoadingEvent, because the fragment registered in
     * onCreate; an event for which isThisSubscriber(tag, false) is false is dropped.
     */
    public void onEvent(LoadingEvent event) {
        if (!event.isThisSubscriber(tag, false)) return;
        handleEvent(event, false);
    }

    /**
     * sticky is false on the onEvent path, and each handled case then calls terminateEvent. The
     * ON_CLICK and ON_CANCELED events that this class posts itself match no case and are ignored.
     */
    public void handleEvent(LoadingEvent event, boolean sticky) {
        switch (event.getEventType()) {
            case START_LOADING:
                loadingView.showLoading();
                // Restarts the delayed show: with showDelayed true, a START_LOADING at 0 s and
                // another at 2 s show the dialog at 5 s.
                timeoutTimer.scheduleShow();
                if (!sticky)
                    event.terminateEvent();
                break;
            case STOP_LOADING:
                loadingView.stopLoading();
                if (!sticky)
                    event.terminateEvent();
                break;
            case MESSAGE:
                // A MESSAGE event's payload must be a LoadingMessage, as postMessage sends, or the
                // cast throws.
                LoadingMessage message = (LoadingMessage) event.getMessage();
                loadingView.showMessage(message.message, message.positiveText, message.negativeText, null, null);
                if (!sticky)
                    event.terminateEvent();
                break;
            case DISMISS:
                dismiss();
                if (!sticky)
                    event.terminateEvent();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Set before the check so that a dismiss arriving while the fragment is not resumed is
        // carried out by onResume.
        dismissPending = true;
        if (isResumed())
            super.dismiss();
    }

    /*default implementation*/

    public static class LoadingView extends MaterialDialog.ButtonCallback implements ILoading {
        protected ProgressWheel progressWheel;
        protected TextView messageView;
        protected String positiveText, negativeText, neutralText, message;
        protected MaterialDialog dialog;
        protected String tag;
        /**
         * A new view starts in LOADING, and DialogState saves that value until another method
         * changes it.
         */
        protected LoadingState state = LoadingState.LOADING;

        /**
         * Leaves both views null, so a subclass using this constructor must set them before
         * showLoading or showMessage runs.
         */
        public LoadingView() {
        }

        public LoadingView(View parent) {
            progressWheel = (ProgressWheel) parent.findViewById(R.id.pb_loading);
            messageView = (TextView) parent.findViewById(R.id.tv_message);
        }

        public void setup(MaterialDialog dialog, String tag) {
            this.dialog = dialog;
            this.tag = tag;
        }

        public void showLoading() {
            state = LoadingState.LOADING;
            messageView.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);

            // The three button texts are read before the buttons are cleared, so stopLoading can
            // pass them back.
            positiveText = buttonTextOr(DialogAction.POSITIVE, positiveText);
            negativeText = buttonTextOr(DialogAction.NEGATIVE, negativeText);
            neutralText = buttonTextOr(DialogAction.NEUTRAL, neutralText);

            // Null texts remove all three buttons while loading.
            dialog.setActionButton(DialogAction.POSITIVE, null);
            dialog.setActionButton(DialogAction.NEGATIVE, null);
            dialog.setActionButton(DialogAction.NEUTRAL, null);

        }

        /**
         * Returns current when the button's text is null or empty. If "Retry" is on the button,
         * the first showLoading stores "Retry"; a second showLoading reads the cleared button and
         * keeps "Retry".
         */
        private String buttonTextOr(DialogAction which, String current) {
            CharSequence text = dialog.getActionButton(which).getText();
            return text != null && text.length() > 0 ? text.toString() : current;
        }

        @Override
        public void stopLoading() {
            // Only the buttons change, taking the texts stored by showLoading or showMessage; the
            // wheel and message visibility stay as they were.
            state = LoadingState.STOPPED;
            dialog.setActionButton(DialogAction.POSITIVE, positiveText);
            dialog.setActionButton(DialogAction.NEGATIVE, negativeText);
            dialog.setActionButton(DialogAction.NEUTRAL, neutralText);
        }

        @Override
        public void showMessage(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            // The texts are kept so that onSaveInstanceState(Bundle) can save them and the click
            // events below can carry them.
            state = LoadingState.MESSAGE;

            messageView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            messageView.setText(message);

            dialog.setActionButton(DialogAction.POSITIVE, positiveText);
            dialog.setActionButton(DialogAction.NEGATIVE, negativeText);
            // A message screen has no neutral button, only positive and negative ones.
            dialog.setActionButton(DialogAction.NEUTRAL, null);
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            // The event carries the tag and the stored positive text; the dialog stays open unless
            // a subclass turned autoDismiss on.
            de.greenrobot.event.EventBus.getDefault().post(new LoadingEvent(LoadingEvent.Event.ON_CLICK_POS, tag, positiveText));
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            de.greenrobot.event.EventBus.getDefault().post(new LoadingEvent(LoadingEvent.Event.ON_CLICK_NEG, tag, negativeText));
        }

        @Override
        public void onNeutral(MaterialDialog dialog) {
            de.greenrobot.event.EventBus.getDefault().post(new LoadingEvent(LoadingEvent.Event.ON_CLICK_NUT, tag, neutralText));
        }

    }

    /**
     * Carries what onSaveInstanceState takes from LoadingView so that onCreateDialog can rebuild
     * the same screen after recreation.
     */
    static class DialogState implements Parcelable {
        ILoading.LoadingState state;
        String message;
        String positiveText;
        String negativeText;

        public DialogState() {
        }

        public DialogState(ILoading.LoadingState state, String message, String positiveText, String negativeText) {
            this.state = state;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the same order the Parcel constructor reads them, so a change
            // to one side must be made on the other as well.
            dest.writeInt(this.state.ordinal());
            dest.writeString(this.message);
            dest.writeString(this.positiveText);
            dest.writeString(this.negativeText);
        }

        protected DialogState(Parcel in) {
            // The stored ordinal is mapped back with values(), so the order of the LoadingState
            // constants must be the same when the parcel is written and when it is read.
            this.state = ILoading.LoadingState.values()[in.readInt()];
            this.message = in.readString();
            this.positiveText = in.readString();
            this.negativeText = in.readString();
        }

        public static final Parcelable.Creator<DialogState> CREATOR = new Parcelable.Creator<DialogState>() {
            public DialogState createFromParcel(Parcel source) {
                return new DialogState(source);
            }

            public DialogState[] newArray(int size) {
                return new DialogState[size];
            }
        };
    }

    /**
     * The payload of a MESSAGE event; the two-argument form leaves the negative text null, so
     * showMessage removes the negative button.
     */
    public static class LoadingMessage {
        String message, positiveText, negativeText;

        public LoadingMessage(String message, String positiveText) {
            this(message, positiveText, null);
        }

        public LoadingMessage(String message, String positiveText, String negativeText) {

            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
        }
    }

    public static class LoadingEvent extends EventMessage {
        public enum Event {ON_CLICK_POS, ON_CLICK_NEG, ON_CLICK_NUT, ON_CANCELED, START_LOADING, STOP_LOADING, MESSAGE, DISMISS}

        public LoadingEvent(Event event, String tag, Object message) {
            // The event is stored as its ordinal and getEventType maps it back with values(), so
            // the order of the Event constants is part of the encoding.
            super(event.ordinal(), tag, message);
        }

        public static void postMessage(String tag, LoadingMessage message) {
            EventMessage.postEvent(new LoadingEvent(Event.MESSAGE, tag, message));
        }

        public static void postDismiss(String tag) {
            EventMessage.postEvent(new LoadingEvent(Event.DISMISS, tag, null));
        }

        public Event getEventType() {
            return Event.values()[getEvent()];
        }
    }


    private class TimeoutTimer {
        Timer timer = new Timer();
        boolean showDelayed;

        public TimeoutTimer(boolean showDelayed) {
            this.showDelayed = showDelayed;
        }

        public void scheduleShow() {
            if (showDelayed) {
                // A cancelled Timer cannot schedule again, so a new Timer replaces it; the cancel
                // also drops the earlier pending show.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new ShowDialogTask(), 3000);
            }
        }

        private class ShowDialogTask extends TimerTask {
            /**
             * The Handler is bound to the looper of the thread that creates the task, which is the
             * one calling scheduleShow, so the posted Runnable runs there and not on the Timer
             * thread.
             */
            Handler handler = new Handler();

            @Override
            public void run() {
                // Runs on the Timer thread. The dialog is shown only if the fragment is still
                // added and the view is still LOADING three seconds later.
                if (LoadingDialog.this.isAdded() && loadingView != null && loadingView.state == ILoading.LoadingState.LOADING) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (materialDialog != null) {
                                // Adds a cancel button, because showLoading removed all the
                                // buttons, then shows the dialog.
                                materialDialog.setActionButton(DialogAction.POSITIVE, R.string.cancel);
                                materialDialog.show();
                            }
                        }
                    });
                }

            }
        }
    }
}
