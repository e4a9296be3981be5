/*
 * Base class for an item's rating, holding a numeric type code and whether the user has rated. It
 * also holds a Gson deserializer that reads that code first and then has the context deserialize
 * the same JSON into the concrete class chosen for it.
 */
package com.lanravia.ace.core.base;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.lanravia.ace.core.content.DislikeInfo;
import com.lanravia.ace.core.content.LikeInfo;

import java.lang.reflect.Type;

/**
 * a simple base class for the rating info of an {@link com.lanravia.ace.core.model.Item}
 */
public abstract class Rating {

    @com.google.gson.annotations.SerializedName("type")
    private int type;

    @com.google.gson.annotations.SerializedName("user_rated")
    private boolean userRated;

    public int getType() {
        return type;
    }

    public boolean isUserRated() {
        return userRated;
    }

    public void setUserRated(boolean userRated) {
        this.userRated = userRated;
    }

    public static class RatingDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
            return parseRating(json, t, context);
        }

        public Rating parseRating(JsonElement json, Type typemap, JsonDeserializationContext context) throws JsonParseException {
            // The JSON must be an object with a "type" field; if the field is absent, get returns
            // null and getAsInt throws a NullPointerException.
            int ratingType = json.getAsJsonObject().get("type").getAsInt();
            // 0 maps to the content Rating class, 1 to DislikeInfo and 2 to LikeInfo; any other
            // value leaves the switch and reaches the exception below.
            switch (ratingType) {
                case 0:
                    return context.deserialize(json, com.lanravia.ace.core.content.Rating.class);
                case 1:
                    return context.deserialize(json, DislikeInfo.class);
                case 2:
                    return context.deserialize(json, LikeInfo.class);
            }
            throw new RuntimeException("no such rating type is defined: "+ratingType);
        }
    }
}
