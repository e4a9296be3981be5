/*
 * Runs the comment input. bind hides the send button until the input has text, shows the keyboard
 * and wires the send click. A click appends the text as "body" to the form's send URL and runs a
 * ServiceOperation, using the built URL as the request id. The click listener registers itself on
 * EventBus; when a RequestEvent with that id arrives, it unregisters, hides the keyboard and
 * removes the "SendComment" fragment from the current activity.
 */
package com.lanravia.fivemin.operation.feedback.comment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.activity.BaseTargetActivity;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.CommentForm;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartutil.MiscUtils;

public class SendCommentPresenter extends DocumentViewHolder<CommentForm>{

    private EditText commentInput;
    private View sendButton;

    public SendCommentPresenter(View view) {
        super(view);
        commentInput = (EditText) view.findViewById(R.id.et_comment);
        sendButton = view.findViewById(R.id.iv_send);
    }

    @Override
    public void bind(CommentForm item, Object... extras) {
        super.bind(item, extras);
        commentInput.addTextChangedListener(new CommentTextWatcher());
        // Hidden until afterTextChanged sees text.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new SendClickListener(item));
        MiscUtils.showKeyboard(commentInput.getContext(), commentInput);
    }

    private class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace counts as text, so typing a single space shows the button.
            if (s == null || TextUtils.isEmpty(s.toString()))
                sendButton.setVisibility(View.GONE);
            else
                sendButton.setVisibility(View.VISIBLE);
        }

    }

    public class SendClickListener implements View.OnClickListener {

        private CommentForm item;
        private String requestId;

        private SendClickListener(CommentForm item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            String body = commentInput.getText().toString();
            // An empty input sends nothing and leaves the listener unregistered.
            if (TextUtils.isEmpty(body))
                return;

            // Later clicks reuse the same listener, and EventBus rejects registering the same
            // subscriber twice.
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
                de.greenrobot.event.EventBus.getDefault().register(this);
            // The full URL, body parameter included, becomes requestId. Each new click overwrites
            // it, so only the latest request's event is matched.
            requestId = new UrlBuilder.QueryBuilder(item.getSendCommentUrl())
                    .appendParam("body", body)
                    .build();
            new ServiceOperation(new RequestParam(requestId)).execute();
        }

        /**
         * EventBus delivers to this method by its name. Events for other requests return early and
         * keep the listener registered.
         */
        public void onEvent(RequestEvent event) {
            if (!event.getSubscriber().equals(requestId))
                return;

            de.greenrobot.event.EventBus.getDefault().unregister(this);
            MiscUtils.hideKeyboard(commentInput.getContext(), commentInput);
            BaseTargetActivity activity = (BaseTargetActivity) AceActivity.getCurrent();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fm.findFragmentByTag("SendComment"));
            // The removal is passed to the activity's commitWhenResumed instead of being committed
            // directly.
            activity.commitWhenResumed(ft);
        }
    }


}
