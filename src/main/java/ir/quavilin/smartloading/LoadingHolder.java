package ir.quavilin.smartloading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one loading_view: a spinner, or a message with up to two buttons in its place.
 */
public class LoadingHolder {
    public View view;
    private View content;
    private ProgressWheel progressWheel;
    private TextView messageView;
    private View buttons;
    private Button positiveButton;
    private Button negativeButton;

    public LoadingHolder(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.loading_view, parent, false);
        content = view.findViewById(R.id.ll_loadingContent);
        progressWheel = (ProgressWheel) view.findViewById(R.id.pb_loading);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        buttons = view.findViewById(R.id.ll_loadingButtons);
        positiveButton = (Button) view.findViewById(R.id.btn_positive);
        negativeButton = (Button) view.findViewById(R.id.btn_negative);
    }

    public void showLoading() {
        content.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
    }

    public void showMessage(String message, String positiveText, String negativeText, final ILoading.LoadingCallback callback) {
        content.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        setButton(positiveButton, positiveText, ILoading.LoadingButton.POSITIVE, callback);
        setButton(negativeButton, negativeText, ILoading.LoadingButton.NEGATIVE, callback);
        buttons.setVisibility(positiveText == null && negativeText == null ? View.GONE : View.VISIBLE);
    }

    public void hideContent() {
        content.setVisibility(View.GONE);
    }

    private void setButton(Button button, String text, final ILoading.LoadingButton which, final ILoading.LoadingCallback callback) {
        if (text == null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onButtonClick(which);
            }
        });
    }
}
