package com.android.volley.gson;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * An answer whose envelope carries an error code. The envelope is kept, so the message and the
 * other fields of the answer stay readable.
 */
public class GsonResponseError extends VolleyError {

    public final GsonResponse<?> response;

    public GsonResponseError(GsonResponse<?> response, NetworkResponse networkResponse) {
        super(networkResponse);
        this.response = response;
    }

    @Override
    public String getMessage() {
        return response.getMessage();
    }

    /**
     * @return the message the server sent with the error, or null when there is none
     */
    public static String getServerMessage(VolleyError error) {
        if (error instanceof GsonResponseError)
            return ((GsonResponseError) error).response.getMessage();
        return null;
    }

    /**
     * @return the error code of the envelope, else the HTTP status, else -1
     */
    public static int getErrorCode(VolleyError error) {
        if (error instanceof GsonResponseError)
            return ((GsonResponseError) error).response.errorCode;
        if (error.networkResponse != null)
            return error.networkResponse.statusCode;
        return -1;
    }
}
