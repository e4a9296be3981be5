package ir.quavilin.smartloading;

import android.content.Context;
import android.widget.ListView;

/**
 * Loading row at the end of a list: a spinner while the next page loads, or a message with
 * buttons when it failed. The row stays in the list; only its content is hidden.
 */
public class LoadingView implements ILoading {
    public LoadingHolder holder;

    public LoadingView(Context context, ListView listView, int backgroundColor) {
        holder = new LoadingHolder(context, listView);
        holder.view.setBackgroundColor(backgroundColor);
    }

    public void show() {
        holder.showLoading();
    }

    public void startLoading() {
        holder.showLoading();
    }

    public void hideLoading() {
        holder.hideContent();
    }

    @Override
    public void stopLoading() {
        holder.hideContent();
    }

    @Override
    public void showMessage(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback) {
        holder.showMessage(message, positiveText, negativeText, callback);
    }
}
