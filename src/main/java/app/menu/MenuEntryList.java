/*
 * An ordered list of menu entries. findAction returns the action of the first entry with the given
 * id, so a later duplicate id is never found, and it returns null when no entry matches.
 */
package app.menu;

import java.util.ArrayList;

public class MenuEntryList extends ArrayList<MenuEntry> {
    public void addEntry(int id, String title, MenuAction action) {
        this.add(new MenuEntry(id, title, action));
    }

    public MenuAction findAction(int id) {
        for (MenuEntry entry : this) {
            if (entry.getId() == id) {
                return entry.getAction();
            }
        }

        return null;
    }
}
