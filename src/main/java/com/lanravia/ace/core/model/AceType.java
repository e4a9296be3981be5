/*
 * Keeps a process-wide registry of item-type/view-type pairs and hands the creation of intents,
 * web service tasks, fragments and view holders to each pair's Providers object. initialize fills
 * two static structures once: a map keyed by "itemType:viewType", and a list in registration order
 * whose positions become each instance's index. Lookups by key or index, JSON conversion and
 * parceling all read this registry, so initialize must run before any of them. Only the two ints
 * and the index travel in a Parcel or in JSON; the provider and web service type come back from
 * the registered instance.
 */
package com.lanravia.ace.core.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanravia.ace.core.base.Providers;
import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.ace.core.holder.BaseViewHolder;

import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartutil.TextProvider;
import ir.quavilin.smartwebservice.WebserviceTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Associates an item type and a view type with the providers that create its intents, loaders,
 * fragments and view holders. All types must be registered once through {@link #initialize(List)}.
 */
public class AceType
        implements Parcelable
{
    private final static String EXCEPTION_NO_TYPE = "no AceType with key '%s' exits";
    private final static String EXCEPTION_NOT_INITIALIZED = "Initialize using AceType#initialize() first.";
    private final static String EXCEPTION_VIEW_HOLDER = "type '%s' returned null ViewHolder";
    private final static String EXCEPTION_FRAGMENT = "type '%s' returned null fragment";
    /**
     * Registration order: position i holds the type whose index is i, and the Parcel constructor
     * looks types up here by that index.
     */
    private static List<AceType> indexedTypes;
    /**
     * Keyed by getKey(). When two types share a key, the later one replaces the earlier one here,
     * while both stay in indexedTypes.
     */
    private static Map<String, AceType> types;

    private final int itemType;
    private final int viewType;
    private final Type webServiceType;
    /**
     * Each dispatch method casts this to the Providers sub-interface it needs, and throws
     * ClassCastException if the object does not implement it.
     */
    private final Providers listener;
    public static final Creator<AceType> CREATOR = new AceTypeCreator();
    /**
     * Stays -1 until initialize assigns the list position; setIndex refuses a second assignment.
     */
    private int index = -1;

    public AceType(int itemType, int viewType, Providers listener)
    {
        this(itemType, viewType, null, listener);
    }

    public AceType(int itemType, int viewType, Type webServiceType, Providers listener)
    {
        this.itemType = itemType;
        this.viewType = viewType;
        this.webServiceType = webServiceType;
        this.listener = listener;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. indexedTypes must already be
     * filled, otherwise the lookup below throws NullPointerException.
     */
    protected AceType(Parcel in)
    {
        this.itemType = in.readInt();
        this.viewType = in.readInt();
        index = in.readInt();

        // providers and web service type are not parcelled; take them from the registered instance
        AceType type = indexedTypes.get(index);
        this.listener = type.listener;
        this.webServiceType = type.webServiceType;
    }

    public static void initialize(List<AceType> types)
    {
        // A second call is ignored entirely, even with a different list, so the first registration
        // is final.
        if (AceType.types != null)
            return;

        AceType.types = new HashMap<>();
        AceType.indexedTypes = new ArrayList<>();

        AceType type;
        for (int i = 0; i < types.size(); i++) {
            type = types.get(i);
            // Throws if the same instance appears twice in the list, because its index is already
            // set by then.
            type.setIndex(i);

            AceType.types.put(type.getKey(), type);
            AceType.indexedTypes.add(type);
        }
    }

    private static Map<String, AceType> getTypes()
    {
        if (types == null)
            throw new RuntimeException(EXCEPTION_NOT_INITIALIZED);

        return types;
    }

    private static List<AceType> getIndexedTypes()
    {
        if (indexedTypes == null)
            throw new RuntimeException(EXCEPTION_NOT_INITIALIZED);

        return indexedTypes;
    }

    public static AceType get(String key)
    {
        AceType type = getTypes().get(key);
        if (type == null)
            throw new RuntimeException(String.format(EXCEPTION_NO_TYPE, key));
        return type;
    }

    public static AceType get(int index)
    {
        AceType type = getIndexedTypes().get(index);
        if (type == null)
            throw new RuntimeException("no AceType was found at index '" + index + "' exits");
        return type;
    }

    public static int count()
    {
        // Counts distinct keys, so the result is lower than the registered list size when keys
        // repeat.
        return getTypes().size();
    }

    public static String getKey(int itemType, int viewType)
    {
        // For example, itemType 3 and viewType 1 give "3:1". toString and Serializer build the
        // same text, so the JSON written can be resolved again by get(String).
        return Integer.toString(itemType) + ":" + Integer.toString(viewType);
    }

    public int getItemType()
    {
        return itemType;
    }

    public int getViewType()
    {
        return viewType;
    }

    public String getKey()
    {
        return getKey(this.itemType, this.viewType);
    }

    public Intent getIntent(Context context, Target target)
    {
        Providers.IntentProvider intentProvider = (Providers.IntentProvider) this.listener;
        return intentProvider.createIntent(this, context, target);
    }

    public WebserviceTask<?, ?> getWebServiceController(Context context, Target target)
    {
        Providers.LoaderProvider loaderProvider = (Providers.LoaderProvider) this.listener;
        return loaderProvider.createLoader(this, context, target);
    }

    public TextProvider getFragment(Target target)
    {
        return getFragment(target, -1, null);
    }

    public TextProvider getFragment(Target target, int tabPager, String fragmentTag)
    {
        Providers.ActionProvider fragmentProvider = (Providers.ActionProvider) this.listener;
        // The third argument is true only when a tab pager index was given; -1 means the fragment
        // is not inside tabs.
        TextProvider fragment = fragmentProvider.createAction(this, target, tabPager != -1);

        if (fragment == null)
            throw new RuntimeException(String.format(EXCEPTION_FRAGMENT, getKey()));

        // Tab info is applied only to BaseTabFragment results, and only inside a tab pager; other
        // results are returned as created.
        if (fragment instanceof BaseTabFragment && tabPager != -1)
            ((BaseTabFragment) fragment).setTab(fragmentTag, tabPager);

        return fragment;
    }

    public ItemAdapter.ItemViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent)
    {
        Providers.ViewHolderProvider factory = (Providers.ViewHolderProvider) this.listener;
        ItemAdapter.ItemViewHolder viewHolder = factory.createViewHolder(this, inflater, parent);

        if (viewHolder == null)
            throw new RuntimeException(String.format(EXCEPTION_VIEW_HOLDER, getKey()));

        return viewHolder;
    }

    /**
     * Returns whatever the provider reports; unlike getViewHolder, there is no null check here.
     */
    public boolean bindViewHolder(ItemAdapter adapter, BaseViewHolder viewHolder, Item item, int position)
    {
        Providers.ViewHolderProvider factory = (Providers.ViewHolderProvider) this.listener;
        return factory.bindViewHolder(this, adapter, viewHolder, item, position);
    }

    public Type getWebServiceType()
    {
        return webServiceType;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        if (this.index != -1)
            throw new RuntimeException("index is already set.");
        this.index = index;
    }

    @Override
    public String toString()
    {
        return this.itemType + ":" + this.viewType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the identity ints and the index are written, and their order must match the Parcel
        // constructor.
        dest.writeInt(itemType);
        dest.writeInt(viewType);
        dest.writeInt(index);
    }

    private static class AceTypeCreator
            implements Creator<AceType>
    {
        @Override
        public AceType createFromParcel(Parcel source)
        {
            return new AceType(source);
        }

        @Override
        public AceType[] newArray(int size)
        {
            return new AceType[size];
        }
    }

    public static class Deserializer
            implements JsonDeserializer<AceType>
    {

        @Override
        public AceType deserialize(JsonElement string, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            // Expects a JSON string such as "3:1". Throws RuntimeException for an unknown key or
            // when called before initialize.
            AceType aceType = AceType.get(string.getAsString());
            return aceType;
        }
    }

    public static class Serializer
            implements JsonSerializer<AceType>
    {
        @Override
        public JsonElement serialize(AceType aceType, Type type, JsonSerializationContext aceJsonSerializationContext)
        {
            // Writes the same "itemType:viewType" text as getKey, so Deserializer can resolve it
            // again.
            return aceJsonSerializationContext.serialize(aceType.getItemType() + ":" + aceType.getViewType());
        }
    }

}
