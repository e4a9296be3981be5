package ir.quavilin.smartloading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loading overlay shown in a container view laid over the content: a spinner while loading, or a
 * message with buttons. The container takes the configured background while it shows and is
 * gone otherwise.
 */
public class LoadingHandler implements ILoading {
    public Context context;
    private ViewGroup container;
    private LoadingHolder holder;

    public LoadingHandler(Context context, ViewConfig config) {
        this.context = context;
        this.container = (ViewGroup) config.view;
        container.setBackgroundColor(config.backgroundColor);
        holder = new LoadingHolder(context, container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(holder.view, params);
    }

    public void showLoading() {
        holder.showLoading();
        container.setVisibility(View.VISIBLE);
    }

    public void start() {
        showLoading();
    }

    public void show() {
        showLoading();
    }

    public void hideLoading() {
        container.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showMessage(String message, String positiveText, String negativeText, Integer allowedCancelResId, LoadingCallback callback) {
        holder.showMessage(message, positiveText, negativeText, callback);
        container.setVisibility(View.VISIBLE);
    }

    public View getContentView() {
        return container;
    }

    /**
     * The container the overlay is shown in, and its background while showing (0 for none).
     */
    public static class ViewConfig {
        View view;
        int backgroundColor;

        public ViewConfig(View view, int backgroundColor) {
            this.view = view;
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * A ViewConfig whose background may be left null, for none.
     */
    public static class LoadingArgs extends ViewConfig {

        public LoadingArgs(View view, Integer backgroundColor) {
            super(view, backgroundColor == null ? 0 : backgroundColor);
        }
    }
}
