package com.lanravia.coffin.model.data.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.flow.auth.AuthType;

import java.util.HashMap;
import java.util.Map;

/**
 * Flow that signs the user in with a social account (auth_type 1 Google, 2 Facebook, 3 Twitter)
 * and posts the account to post_url. auth_data holds the provider's keys, such as
 * "web_client_id" or "consumer_key" and "consumer_secret".
 */
public class AuthFlow extends Flow {

    @SerializedName(value = "post_url", alternate = {"postUrl"})
    private String postUrl;

    @SerializedName(value = "auth_type", alternate = {"authType"})
    private int authType;

    @SerializedName(value = "auth_data", alternate = {"authData", "auth_params", "authParams"})
    private Map<String, String> authParams;

    private AuthFlow(Parcel source) {
        super(source);
        postUrl = source.readString();
        authType = source.readInt();
        authParams = new HashMap<>();
        readIntoMap(source, source.readInt(), authParams);
    }

    public AuthFlow() {
    }

    public String getPostUrl() {
        return postUrl;
    }

    /**
     * Throws for an id other than 1, 2 or 3.
     */
    public AuthType getAuthType() {
        return AuthType.fromId(authType);
    }

    public Map<String, String> getAuthParams() {
        if (authParams == null) {
            authParams = new HashMap<>();
        }
        return authParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(postUrl);
        dest.writeInt(authType);
        Map<String, String> params = getAuthParams();
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AuthFlow> CREATOR = new Parcelable.Creator<AuthFlow>() {

        @Override
        public AuthFlow createFromParcel(Parcel source) {
            return new AuthFlow(source);
        }

        @Override
        public AuthFlow[] newArray(int size) {
            return new AuthFlow[size];
        }
    };
}
