package com.lanravia.coffin.model.data.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

/**
 * A signed-in social account. It travels between the login activities as a Parcelable and is
 * posted to the server as JSON under "auth-user".
 */
public class AuthUser implements Parcelable {

    @SerializedName("provider")
    private String provider;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("token")
    private String token;

    @SerializedName("picture")
    private String picture;

    private AuthUser(String provider, String id, String name, String email, String token, String picture) {
        this.provider = provider;
        this.id = id;
        this.name = name;
        this.email = email;
        this.token = token;
        this.picture = picture;
    }

    protected AuthUser(Parcel in) {
        provider = in.readString();
        id = in.readString();
        name = in.readString();
        email = in.readString();
        token = in.readString();
        picture = in.readString();
    }

    /**
     * From the Facebook Graph "me" object (id, name and, when granted, email).
     */
    public static AuthUser fromJson(JSONObject object) {
        return new AuthUser("facebook",
                object.optString("id", null),
                object.optString("name", null),
                object.optString("email", null),
                null,
                null);
    }

    public static AuthUser fromTwitterUser(User user) {
        return new AuthUser("twitter",
                user.idStr != null ? user.idStr : String.valueOf(user.id),
                user.name,
                user.email,
                null,
                user.profileImageUrlHttps);
    }

    public static AuthUser fromAccount(GoogleSignInAccount account) {
        return new AuthUser("google",
                account.getId(),
                account.getDisplayName(),
                account.getEmail(),
                account.getIdToken(),
                account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(token);
        dest.writeString(picture);
    }

    public static final Creator<AuthUser> CREATOR = new Creator<AuthUser>() {
        @Override
        public AuthUser createFromParcel(Parcel in) {
            return new AuthUser(in);
        }

        @Override
        public AuthUser[] newArray(int size) {
            return new AuthUser[size];
        }
    };
}
