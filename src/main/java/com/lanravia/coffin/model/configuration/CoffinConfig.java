package com.lanravia.coffin.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Patterns;

import com.lanravia.coffin.CoffinLauncher;
import com.lanravia.coffin.model.configuration.image.CoffinImageLoader;
import com.lanravia.coffin.model.configuration.image.FileImageLoader;

/**
 * configuration of coffin
 */
public class CoffinConfig implements Parcelable {
    /**
     * -1 means no state; setState only ever stores 1, 2 or -1.
     */
    private int state = -1;
    private String phoneNumber;
    private String text;
    private int locale;
    private boolean visible;
    private boolean completed;
    private int requestCode;
    private StyleMap styles;
    private boolean pending;
    private CoffinImageLoader imageLoader;
    private Class<? extends CoffinImageLoader> imageLoaderClass;
    private String tag;
    private boolean verified;
    private String countryCode;


    /**
     * Constructs coffin configuration
     * initially enabled and not completed
     */
    public CoffinConfig() {
        this.visible = true;
        this.completed = false;
        this.verified = false;
        this.pending = false;
        this.phoneNumber = "";
        this.text = "";
        this.requestCode = 687;
        this.locale = 1;

        styles = new StyleMap();
        imageLoaderClass = FileImageLoader.class;
    }

    /**
     * Field order must match writeToParcel exactly. Encodings are mixed: visible and completed are
     * bytes, verified and pending are ints. The loader instance is not parceled and is rebuilt
     * lazily from imageLoaderClass.
     */
    private CoffinConfig(final Parcel input) {
        this.requestCode = input.readInt();
        this.visible = input.readByte() != 0;
        this.completed = input.readByte() != 0;
        this.verified = input.readInt() > 0;
        this.pending = input.readInt() > 0;
        this.phoneNumber = input.readString();
        this.tag = input.readString();
        this.countryCode = input.readString();
        this.state = input.readInt();
        this.text = input.readString();
        this.locale = input.readInt();
        this.styles = input.readParcelable(StyleMap.class.getClassLoader());
        imageLoaderClass = (Class<? extends CoffinImageLoader>) input.readSerializable();
    }

    /**
     * get initial text
     *
     * @return initial text
     */
    public String getIntroText() {
        return text;
    }

    /**
     * is coffin completed ?
     *
     * @return true if completed
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * is coffin enabled ?
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return visible;
    }

    /**
     * change coffin status, ignored while pending
     *
     * @param enabled if true, coffin will be enabled
     */
    public void setEnabled(boolean enabled) {
        if (pending)
            return;
        this.visible = enabled;
    }

    /**
     * get the request code the flow's activity is started for result with
     *
     * @return request code
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * set the request code the flow's activity is started for result with
     *
     * @param requestCode new request code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * set this coffin as completed
     */
    public void markCompleted() {
        completed = true;
    }

    /**
     * get view styling
     *
     * @return StyleMap bundle
     */
    public StyleMap getStyles() {
        return styles;
    }

    /**
     * get the image loader, instantiated once per configuration;
     * falls back to FileImageLoader if instantiation fails
     *
     * @return coffin images loader
     */
    public CoffinImageLoader getOperatorOptions() {
        // Locks on CoffinLauncher.class, shared by every configuration, so concurrent callers
        // never create two loaders for one config.
        synchronized (CoffinLauncher.class) {
            if (imageLoader == null) {
                try {
                    // Needs an accessible no-argument constructor; any failure falls back to
                    // FileImageLoader.
                    imageLoader = imageLoaderClass.newInstance();
                } catch (Exception c) {
                    Log.d("Coffin", "cannot instantiate image loader, falling back to FileImageLoader");
                    imageLoader = new FileImageLoader();
                }
            }
            return imageLoader;
        }
    }

    /**
     * reset the state and mark this configuration as pending
     */
    public void reset() {
        // setState clears pending, so pending must be set after it; swapping the lines leaves the
        // config not pending.
        setState(1);
        pending = true;
        verified = false;
        visible = true;
    }

    /**
     * get current state
     *
     * @return current state
     */
    public int getState() {
        return state;
    }

    // only states 1 and 2 are kept, any other value becomes -1
    public void setState(int state) {
        // Any state change, valid or not, ends the pending phase, so setEnabled works again.
        this.pending = false;

        if (state != 2 && state != 1) {
            this.state = -1;
            return;
        }

        this.state = state;
    }

    public boolean isPhoneNumberInput() {
        return state == 1;
    }

    public boolean isEmailInput() {
        return state == 2;
    }

    /**
     * set phone number and mark it as verified
     *
     * @param phone MSISDN
     * @throws IllegalArgumentException if the number is not a valid phone number
     */
    public void setPhoneNumber(String phone) {
        // Pending is cleared before validation, so an invalid number still ends the pending phase
        // while leaving number, state and verified unchanged.
        this.pending = false;

        if (!Patterns.PHONE.matcher(phone).matches()) {
            throw new IllegalArgumentException("invalid MSISDN " + phone);
        }

        verified = true;
        this.phoneNumber = phone;
        // A verified number always puts the config in state 1.
        state = 1;
    }

    /**
     * get received MSISDN
     *
     * @return MSISDN
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isPending() {
        return pending;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCountryCode() {
        // Null means unset and reads as "us"; the raw null is what gets parceled.
        return countryCode == null ? "us" : countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isNumericCode() {
        return locale == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel output, final int flags) {
        // Order and encodings must stay in step with the Parcel constructor; a new field goes at
        // the same position on both sides.
        output.writeInt(this.requestCode);
        output.writeByte((byte) (visible ? 1 : 0));
        output.writeByte((byte) (completed ? 1 : 0));
        output.writeInt(verified ? 1 : 0);
        output.writeInt(pending ? 1 : 0);
        output.writeString(phoneNumber);
        output.writeString(tag);
        output.writeString(countryCode);
        output.writeInt(state);
        output.writeString(text);
        output.writeInt(locale);
        output.writeParcelable(styles, flags);
        // Only the class is written; the loader instance is created on the first getOperatorOptions
        // call after unparceling.
        output.writeSerializable(imageLoaderClass);
    }

    public static final Creator<CoffinConfig> CREATOR = new Creator<CoffinConfig>() {
        @Override
        public CoffinConfig createFromParcel(final Parcel source) {
            return new CoffinConfig(source);
        }

        @Override
        public CoffinConfig[] newArray(final int size) {
            return new CoffinConfig[size];
        }
    };
}
