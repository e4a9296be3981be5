package com.lanravia.ace.core.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

import java.util.List;

/**
 * a factory for the parser containing types and {@link Item}s
 */
public interface ItemFactory {
    List<AceType> getTypes();

    Target getTarget();

    /**
     * Builds the Item for the given type from its JSON object.
     */
    Item parseItem(AceType type, JsonElement jsonObject, Gson gson);
}
