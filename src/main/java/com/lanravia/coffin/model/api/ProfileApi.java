package com.lanravia.coffin.model.api;

public interface ProfileApi {
    /**
     * Reports through ProfileCallback: a start signal, key/value results, or an error.
     */
    void fetchProfile(ProfileCallback callback);

    interface ProfileCallback {
        void onStart();

        void onResult(String key, String value);

        void onError(Exception e);
    }
}
