/*
 * A named command entity with an icon and a priority, both stored as text. Its id falls back to
 * the name the first time it is read and is then kept. Fluent setters return the same instance so
 * calls can be chained.
 */
package com.fenvolia.autoshare.commands;

import android.content.Context;

import com.fenvolia.common.Identifiable;
import com.fenvolia.common.Util;
import com.fenvolia.common.entities.Entity;

public class Command2 extends Entity implements Identifiable {
    private String icon;
    private String priority;
    public Command2(Context context) {

    }
    public String getIcon() {
        return icon;
    }
    public String getPriority() {
        return priority;
    }
    // Priority parsed from text, clamped to the range 0..1 (defaults to 1)
    public float getPriorityValue() {
        // "1.5" gives 1, "-0.2" gives 0 and "0.3" stays 0.3. The value 1 is passed as
        // Util.parseFloat's fallback.
        float priority = Util.parseFloat(getPriority(), 1f);
        if (priority > 1) return 1;
        if (priority < 0) return 0;
        return priority;
    }
    public Command2 setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public Command2 setPriority(String priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String getId() {
        // The id is copied from the name only once. Renaming the command later does not change an
        // id that is already set.
        String id = this.id;
        if (id == null) {
            id = getName();
            setId(id);
        }
        return id;
    }

    public void setFilter(CommandFilter filter) {

    }

    /**
     * Chainable form of setName.
     */
    public Command2 withName(String name) {
        setName(name);
        return this;
    }

    public CommandFilter getFilter() {
        return null;
    }
}
