package com.lanravia.coffin.model.data.consent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

/**
 * Flow that shows the consent page at url; the page is loaded with the flow's post headers.
 */
public class ConsentFlow extends Flow {

    @SerializedName(value = "url", alternate = {"consent_url", "consentUrl"})
    private String url;

    private ConsentFlow(Parcel source) {
        super(source);
        url = source.readString();
    }

    public ConsentFlow() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConsentFlow> CREATOR = new Parcelable.Creator<ConsentFlow>() {

        @Override
        public ConsentFlow createFromParcel(Parcel source) {
            return new ConsentFlow(source);
        }

        @Override
        public ConsentFlow[] newArray(int size) {
            return new ConsentFlow[size];
        }
    };
}
