/*
 * Registers a phone number with the web service and shows the login loading dialog as soon as
 * execution starts. On success it saves the number and the returned short codes, dismisses the
 * dialog and posts RegisterDoneEvent. On error it posts the error text to the same dialog, which
 * then stays open until its OK button is pressed.
 */
package com.lanravia.fivemin.operation.login;

import com.android.volley.VolleyError;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.operation.confirm.ConfirmSmsReceiver;
import com.lanravia.fivemin.util.DateFormatter;
import com.lanravia.fivemin.util.UrlBuilder;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.smartwebservice.WebserviceRequest;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceTask;

public class RegisterRequest extends WebserviceTask<RegisterParams, RegisterResponse> {

    public RegisterRequest(RegisterParams registerParams, Object... bindings) {
        super(registerParams, bindings);
    }

    @Override
    public void execute() {
        super.execute();
        // The dialog is requested only after super.execute() has run.
        LoginLoadingDialog.showLoading();
    }

    @Override
    public WebserviceRequest<RegisterResponse> createRequest(RegisterParams subscribeParams, Object... bindings) {
        // The number is appended to the query string exactly as it came from RegisterParams.
        String url = "https://ws2.media.example/v2/register?cell_number=" + subscribeParams.getNumber();
        RequestBody settings = new RequestBody(url, UrlBuilder.TypeTokens.loginType);
        WebserviceRequest<RegisterResponse> request = new WebserviceRequest<>(settings, this);
        // With the cache disabled, a repeated request for the same number is sent again instead of
        // being answered from cache.
        request.disableCache();
        return request;
    }


    @Override
    public void onResult(RegisterParams operationParams, RegisterResponse registerResponse) {
        onRegisterSuccess(operationParams, registerResponse);
    }

    @Override
    public void onError(RegisterParams operationParams, VolleyError error) {
        onRegisterError(error);
    }


    private void onRegisterSuccess(RegisterParams operationParams, RegisterResponse registerResponse) {
        // The stored number comes from the params, not the response. apply() writes it
        // asynchronously.
        StorageUtils.getPrefs(AceApplication.getContext()).edit().putString("REGISTER_NUMBER", operationParams.getNumber()).apply();
        // The short codes are handed to ConfirmSmsReceiver as they are. A reply without
        // short_codes passes null.
        ConfirmSmsReceiver.saveNumbers(AceApplication.getContext(), registerResponse.getShortCodes());
        // The dismiss is posted before RegisterDoneEvent, so the loading dialog is asked to close
        // before listeners react to the finished registration.
        LoginLoadingDialog.postDismissEvent();
        RegisterDoneEvent.postRegisterDone();

    }

    private void onRegisterError(VolleyError error) {
        LoginLoadingDialog.showError(DateFormatter.errorMessage(error));
    }

}
