/*
 * Describes a destination: a URL, an AceType that decides how to open it, optional confirmation
 * text and string parameters. TargetClickListener turns a click into an action by asking the
 * type's providers first for an Intent and, if none, for a web service task, with an optional
 * confirmation dialog before either. callServer sends a request to the URL directly. Parceling
 * writes the AceType by its registry index, so AceType.initialize must have run in any process
 * that unparcels a Target.
 */
package com.lanravia.ace.core.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.dialog.TargetDialog;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;
import ir.quavilin.smartwebservice.WebserviceTask;

import java.util.HashMap;

public final class Target
        implements Parcelable
{

    private static class TargetCreator
            implements Creator<Target>
    {
        @Override
        public Target createFromParcel(Parcel in)
        {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size)
        {
            return new Target[size];
        }
    }

    public static final Creator<Target> CREATOR = new TargetCreator();

    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private AceType type;
    @SerializedName("confirm_required")
    private boolean confirmRequired;
    @SerializedName("confirm_message")
    private String confirmMessage;
    /**
     * May be null after JSON mapping; getParams creates the map on first access, so callers of
     * getParams never see null.
     */
    @SerializedName("params")
    private HashMap<String, String> params;

    public static class TargetClickListener
            implements View.OnClickListener
    {
        protected Context context;
        protected Target target;

        public TargetClickListener(Context context, Target target)
        {
            this.context = context;
            this.target = target;
        }

        @Override
        public void onClick(View v)
        {
            goToTarget(true);
        }

        /**
         * Returns false when there is no target, or when the type yields neither an Intent nor a
         * task; returns true otherwise. Passing false for askConfirmation skips the dialog even if
         * the target requires confirmation.
         */
        public boolean goToTarget(boolean askConfirmation)
        {
            if (target == null)
                return false;
            else if (askConfirmation && this.target.isConfirmRequired()) {
                TargetDialog.showTarget(target);
                return true;
            }

            // The Intent takes precedence; a web service task is requested only when the intent
            // provider returns null.
            Intent targetIntent = getIntent(context);
            if (targetIntent == null) {
                WebserviceTask<?, ?> task = getWebServiceController();
                if (task == null)
                    return false;
                else
                    task.execute();
            }
            else
                context.startActivity(targetIntent);

            return true;
        }

        public Intent getIntent(Context context)
        {
            return target == null ? null : target.getType().getIntent(context, target);
        }

        public WebserviceTask<?, ?> getWebServiceController()
        {
            return target == null ? null : target.getType().getWebServiceController(context, target);
        }

    }

    public Target(String url, AceType type)
    {
        this(null, url, type);
    }

    public Target(String title, String url, AceType type)
    {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    /**
     * Params are copied into a new map, so params added to the copy leave the source unchanged;
     * the AceType reference is shared.
     */
    public Target(Target target)
    {
        title = target.getTitle();
        url = target.getUrl();
        type = target.getType();
        confirmRequired = target.isConfirmRequired();
        confirmMessage = target.getConfirmMessage();
        params = new HashMap<>(target.getParams());
    }

    protected Target(Parcel in)
    {
        this.title = in.readString();
        this.url = in.readString();
        // Goes through AceType.CREATOR, which takes the providers from the AceType registry.
        this.type = in.readParcelable(AceType.class.getClassLoader());
        this.confirmRequired = in.readInt() == 1;
        this.confirmMessage = in.readString();

        // Keys and values were written as two parallel arrays, and entry i of each forms one pair.
        // With size 0 nothing more is read, and params stays null until getParams is called.
        int paramSize = in.readInt();
        if (paramSize > 0) {
            String[] keys = new String[paramSize];
            in.readStringArray(keys);

            String[] values = new String[paramSize];
            in.readStringArray(values);

            HashMap<String, String> params = getParams();
            for (int i = 0; i < paramSize; i++)
                params.put(keys[i], values[i]);
        }
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Builds a request from this URL and the type's web service type, disables caching on the
     * request and sends it; the result goes to resL. The type must not be null.
     */
    public <T> void callServer(com.android.volley.gson.ResponseListener<T> resL)
    {
        WebserviceRequest request =
                new WebserviceRequest<>(new RequestBody(this.getUrl(), this.type.getWebServiceType()), resL);

        request.disableCache();
        request.send();
    }

    public AceType getType()
    {
        return type;
    }

    /**
     * Joins the parts with no separator: url "/a" with type 3:1 gives "/a3:1".
     */
    @Override
    public String toString()
    {
        return this.url + this.type.toString();
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isConfirmRequired()
    {
        return confirmRequired;
    }

    public String getConfirmMessage()
    {
        return confirmMessage;
    }

    public HashMap<String, String> getParams()
    {
        if (params == null)
            params = new HashMap<>();
        return params;
    }

    public String getParam(String key)
    {
        return getParams().get(key);
    }

    public void addParam(String key, String value)
    {
        getParams().put(key, value);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeParcelable(type, flags);
        dest.writeInt(confirmRequired ? 1 : 0);
        dest.writeString(confirmMessage);

        // Uses getParams rather than the field, so a null map is written as size 0.
        HashMap<String, String> params = getParams();
        dest.writeInt(params.size());
        if (params.size() > 0) {
            // The keys and values views of one unmodified HashMap iterate in the same order, so
            // position i in keys matches position i in values, as the Parcel constructor expects.
            String[] keys = params.keySet().toArray(new String[params.size()]);
            String[] values = params.values().toArray(new String[params.size()]);
            dest.writeStringArray(keys);
            dest.writeStringArray(values);
        }
    }
}
