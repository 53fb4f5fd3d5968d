package app.menu;

import android.content.Context;

import com.fenvolia.common.entities.Entity;

/**
 * One context-menu action, run with the selected item.
 */
public abstract class MenuAction<T extends Entity> {
    public void run(Context context, T item) {
        perform(context, item);
    }

    /** What the action does, for subclasses that don't override run. */
    public void perform(Context context, T item) {
    }
}
