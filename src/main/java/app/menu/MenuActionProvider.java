/*
 * Builds a new MenuEntryList for each item by casting the entity to T and letting the subclass
 * fill it. The cast is unchecked, so a wrong entity type fails only where the subclass uses it as
 * T.
 */
package app.menu;

import com.fenvolia.common.entities.Entity;

public abstract class MenuActionProvider<T extends Entity> {
    public MenuEntryList buildMenu(Entity item) {
        MenuEntryList menu = new MenuEntryList();
        this.populate(menu, (T) item);
        return menu;
    }

    public abstract void populate(MenuEntryList menu, T item);
}
