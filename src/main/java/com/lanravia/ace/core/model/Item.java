package com.lanravia.ace.core.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.ItemFactory;

import java.lang.reflect.Type;

/**
 * The superclass of all ace items. Inheritor of this class has to add it's required details to the binder.
 */
public abstract class Item
{

    @SerializedName("type")
    private AceType type;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    public Item()
    {
    }

    /**
     * This constructor has been implemented for the clone method.
     *
     * @param item to be cloned
     */
    public Item(Item item)
    {
        this.type = item.type;
        this.id = item.id;
        this.title = item.title;
    }

    public AceType getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Returns a clone of this item with the same data. Must be overridden in inherited classes,
     * returning a copy of the same type as this object.
     *
     * @param <T> type of the cloned object
     * @return an object with the exact same values of this object
     */
    public <T extends Item> T cloneMe()
    {
        // Reached only when a subclass does not override this. The unchecked generic return lets
        // callers choose T, so a wrong T fails with ClassCastException at the call site.
        throw new RuntimeException("inherited classes must override cloneMe");
    }

    /**
     * Every inheritor must implement a binder to return.
     *
     * @return required binder
     */
    public Binder binder()
    {
        // Subclasses without an override, such as DocAnnotations.SectionMetaData, throw here.
        throw new RuntimeException("extended class must override this method");
    }

    /**
     * Dispatches on the object's "type" string, for example "3:7". An unregistered key throws
     * RuntimeException before ItemFactory is reached.
     */
    public static class Deserializer
            implements JsonDeserializer<Item>
    {

        @Override
        public Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            AceType aceType = AceType.get(json.getAsJsonObject().get("type").getAsString());

            return ItemFactory.getInstance().create(aceType, json, context);
        }
    }

    /**
     * Setters write into the wrapped item in place and return getThis(), so subclasses can keep
     * their own binder type.
     */
    @SuppressWarnings("unchecked")
    public static abstract class Binder<T extends Item>
    {
        private T item;

        public Binder(T item)
        {
            this.item = item;
        }

        public Binder<T> type(AceType type)
        {
            getItem().type = type;
            return this.getThis();
        }

        public Binder<T> title(String title)
        {
            getItem().title = title;
            return this.getThis();
        }

        public Binder<T> id(String id)
        {
            getItem().id = id;
            return this.getThis();
        }

        protected T get()
        {
            return this.item;
        }

        /**
         * Declared as Item so subclasses can narrow it; use get() for the typed item.
         */
        public Item getItem()
        {
            return get();
        }

        protected Binder<T> getThis()
        {
            return (Binder<T>) this;
        }

    }

}
