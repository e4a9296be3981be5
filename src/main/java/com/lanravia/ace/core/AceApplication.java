package com.lanravia.ace.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanravia.ace.core.base.ItemFactory;
import com.lanravia.ace.core.base.Rating;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

/**
 * Entry point of ACE. The application calls {@link #init(Context, ItemFactory)} once at start;
 * after that the application context, the app's item factory, the main target and the Gson that
 * reads ACE responses are available from here.
 */
public class AceApplication {

    private static AceApplication instance;

    private final Context context;
    private final ItemFactory itemFactory;
    private final Target mainTarget;
    private final Gson gson;

    private AceApplication(Context context, ItemFactory itemFactory) {
        this.context = context;
        this.itemFactory = itemFactory;
        // The types are registered first: the main target and every parsed item look their type
        // up by key.
        AceType.initialize(itemFactory.getTypes());
        this.mainTarget = itemFactory.getTarget();
        this.gson = configureGson(new GsonBuilder()).create();
    }

    public static void init(Context context, ItemFactory itemFactory) {
        instance = new AceApplication(context.getApplicationContext(), itemFactory);
    }

    public static AceApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    /**
     * The target the app starts from, as given by the item factory; the drawer lists it.
     */
    public Target getMainTarget() {
        return mainTarget;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    /**
     * A Gson set up by {@link #configureGson(GsonBuilder)}.
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Registers the adapters ACE models need: AceType as its "item:view" key, Item by the type
     * in its JSON, and Rating by its numeric type.
     */
    public GsonBuilder configureGson(GsonBuilder builder) {
        return builder
                .registerTypeAdapter(AceType.class, new AceType.Deserializer())
                .registerTypeAdapter(AceType.class, new AceType.Serializer())
                .registerTypeAdapter(Item.class, new Item.Deserializer())
                .registerTypeAdapter(Rating.class, new Rating.RatingDeserializer());
    }
}
