/*
 * Extends GsonResponse<T> with a resolution target, an access token, keys to remove, a time value
 * and a list of prefetches, all read by Gson. Each Prefetch pairs string data with a map of
 * headers.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Target;

import java.util.List;
import java.util.Map;

public class ResolutionResponse<T> extends com.android.volley.gson.GsonResponse<T> {

    @SerializedName("resolution_target")
    private Target resolutionTarget;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("remove_keys")
    private String[] removeKeys;

    @SerializedName("time")
    private long time;

    @SerializedName("prefetches")
    private List<Prefetch> prefetches;

    public String getAccessToken() {
        return accessToken;
    }

    public long getTime() {
        return time;
    }

    public Target getResolutionTarget() {
        return resolutionTarget;
    }

    public String[] getRemoveKeys() {
        return removeKeys;
    }

    public List<Prefetch> getPrefetches() {
        return prefetches;
    }

    public static class Prefetch {

        @SerializedName("data")
        private String data;

        @SerializedName("headers")
        private Map<String, String> headers;

        /**
         * Encodes the stored string anew on every call with the platform default charset, which is
         * UTF-8 on Android.
         */
        public byte[] getDataBytes() {
            return data.getBytes();
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
