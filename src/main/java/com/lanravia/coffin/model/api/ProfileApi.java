package com.lanravia.coffin.model.api;

public interface ProfileApi {
    /**
     * Reports through ProfileCallback: the operator and number, no result, or an error.
     */
    void fetchUserId(ProfileCallback callback);

    interface ProfileCallback {
        void onSuccess(String operator, String msisdn);

        void onFinish();

        void onFailure(Exception e);
    }
}
