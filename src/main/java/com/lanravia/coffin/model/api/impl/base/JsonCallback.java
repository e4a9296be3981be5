package com.lanravia.coffin.model.api.impl.base;

import android.os.Handler;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a JSON response body into {@code T} and delivers the result or the error on the handler.
 */
public abstract class JsonCallback<T> implements Callback {
    private Handler handler;
    private Gson gson;
    private Class<T> responseClass;

    public JsonCallback<T> configure(Handler handler, Gson gson, Class<T> responseClass) {
        this.handler = handler;
        this.gson = gson;
        this.responseClass = responseClass;
        return this;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = checkResponse(response);
        if (responseBody == null) return;
        String body = responseBody.string();
        responseBody.close();
        parseBody(response, body);
    }

    private void parseBody(Response response, final String body) {
        try {
            T jsonResponse = gson.fromJson(body, responseClass);
            if (jsonResponse != null) {
                deliverSuccess(jsonResponse);
            } else {
                deliverError(new IOException("unknown error (code " +
                        response.code() + "): 0x0003"));
            }
        } catch (Exception e) {
            deliverError(new IOException("parsing error. data not JSON--->\n" +
                    body + "\n<---.: 0x0004"));
        }
    }

    private ResponseBody checkResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            String body = readErrorBody(response);
            deliverError(new IOException("unknown error (code=" +
                    response.code() + "/body=" + body + "): 0x0002"));
            return null;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            deliverError(new IOException("unknown error (code " +
                    response.code() + "/body=null): 0x0001"));
            return null;
        }
        return responseBody;
    }

    private String readErrorBody(Response response) throws IOException {
        ResponseBody errBody = response.body();
        return errBody != null ? errBody.string() : "null";
    }

    private void deliverSuccess(final T response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(response);
            }
        });
    }

    private void deliverError(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    protected abstract void onSuccess(T response);

    protected abstract void onError(Exception e);
}
