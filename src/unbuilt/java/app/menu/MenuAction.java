package app.menu;

import android.content.Context;

import com.fenvolia.common.entities.Entity;

/**
 * One context-menu action, run with the selected item.
 */
public abstract class MenuAction {
    public abstract void run(Context context, Entity item);
}
