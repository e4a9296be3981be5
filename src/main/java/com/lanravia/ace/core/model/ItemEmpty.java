/*
 * Item that holds only an AceType, id and title; it is created only through newInstance, which
 * sets the type through its binder.
 */
package com.lanravia.ace.core.model;

public class ItemEmpty
        extends Item
{

    private ItemEmpty()
    {
    }

    public static ItemEmpty newInstance(AceType type)
    {
        ItemEmpty e = new ItemEmpty();
        e.binder().type(type);
        return e;
    }

    @Override
    public Binder binder()
    {
        return new Binder(this);
    }

    public class Binder
            extends Item.Binder<ItemEmpty>
    {

        public Binder(ItemEmpty item)
        {
            super(item);
        }

    }
}
