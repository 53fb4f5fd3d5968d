package com.fenvolia.common.entities;

import com.fenvolia.common.Identifiable;

/**
 * A stored item with an id and a name, shown in a list by a control. The type parameters name its
 * list, itself and its control.
 */
public class Entity<TList, TItem, TControl> implements Identifiable {
    protected String id;
    protected String name;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** What the adapter uses as the row id. */
    public Object getAdapterItemId() {
        return getId();
    }
}
