package com.lanravia.fivemin.operation.request;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.operation.BaseOperation;
import com.lanravia.fivemin.util.DateFormatter;

/**
 * Ties each request to a dialog and an event stream, both addressed by the param's key.
 */
public abstract class RequestOperation<Param extends RequestParam, Resp extends RequestResult> extends BaseOperation<Param, Resp> {

    public RequestOperation(Param params, Object... extras) {
        super(params, extras);
    }

    @Override
    public void execute() {
        // The dialog is asked for before the request goes out and put up at once (on top), so it
        // stands before an answer can be handled: an answer that came first would close a dialog
        // not yet there, which then stayed open.
        RequestDialog.show(getParam().getKey());
        super.execute();
    }

    @Override
    public void onResult(Param params, Resp result) {
        handleSuccess(params, result);
    }

    @Override
    public void onError(Param params, VolleyError error, boolean hasCache) {
        handleError(params, error, hasCache);
    }

    @Override
    public void onFinish(Param params) {
        // Takes the no-cache error path, so the dialog for this key is dismissed and a cancel
        // event is posted for it.
        handleError(params, null, false);
    }

    /**
     * The param sees the result first, then the dialog closes, then listeners get the success
     * event.
     */
    protected void handleSuccess(Param params, RequestResult result) {
        params.onResult(result);
        RequestDialog.dismiss(params.getKey());
        Toast.makeText(AceApplication.getContext(), RequestResult.messageOf(result), Toast.LENGTH_SHORT).show();
        RequestEvent.post(params.getKey(), result);
    }

    protected void handleError(RequestParam params, VolleyError error, boolean hasCache) {
        // With a cache the dialog stays open and shows the error. Without one the dialog closes
        // and listeners get a cancel event.
        if (hasCache) {
            RequestDialog.showError(params.getKey(), DateFormatter.errorMessage(error));
        } else {
            RequestDialog.dismiss(params.getKey());
            RequestEvent.cancel(params.getKey());
        }
    }
}
