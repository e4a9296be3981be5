package ir.quavilin.smartloading;

/**
 * Something that shows loading progress and, in its place, a message with buttons.
 */
public interface ILoading {

    /**
     * Stored by ordinal in saved dialog state, so the order must not change.
     */
    enum LoadingState {LOADING, STOPPED, MESSAGE}

    enum LoadingButton {POSITIVE, NEGATIVE, NEUTRAL}

    /**
     * Receives the button clicked under a message. Implementations call onButtonClick, which by
     * default hands on to onButtonClicked; a callback overrides one of the two.
     */
    interface LoadingCallback {
        default void onButtonClick(LoadingButton button) {
            onButtonClicked(button);
        }

        default void onButtonClicked(LoadingButton button) {
        }
    }

    /**
     * A callback whose every button means "try again".
     */
    interface RetryListener extends LoadingCallback {
        void onRetry(LoadingButton button);

        @Override
        default void onButtonClick(LoadingButton button) {
            onRetry(button);
        }
    }

    void stopLoading();

    /**
     * Shows the message in place of the progress. A null button text leaves that button out.
     */
    void showMessage(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback);

    default void showError(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback) {
        showMessage(message, positiveText, negativeText, allowedCancelResId, callback);
    }

    default void show(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback) {
        showMessage(message, positiveText, negativeText, allowedCancelResId, callback);
    }

    default void hide() {
        stopLoading();
    }
}
