package com.lanravia.ace.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;

/**
 * Builds the {@link Item} the Item deserializer asks for, through the app's
 * {@link com.lanravia.ace.core.base.ItemFactory} given to {@link AceApplication#init}.
 */
public class ItemFactory {

    private static final ItemFactory instance = new ItemFactory();

    public static ItemFactory getInstance() {
        return instance;
    }

    private ItemFactory() {
    }

    /**
     * The app's factory picks the model class for the type and reads the JSON into it with ACE's
     * Gson, so items nested in it are built the same way.
     */
    public Item create(AceType type, JsonElement json, JsonDeserializationContext context) {
        AceApplication ace = AceApplication.getInstance();
        return ace.getItemFactory().parseItem(type, json, ace.getGson());
    }
}
