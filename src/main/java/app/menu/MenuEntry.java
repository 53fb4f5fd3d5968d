/*
 * One context-menu entry: the item id used to match selections, the title shown, and the action
 * run when that id is chosen.
 */
package app.menu;

public class MenuEntry {
    String title;
    int id;
    MenuAction action;

    public MenuEntry(int id, String title, MenuAction action) {
        this.id = id;
        this.title = title;
        this.action = action;
    }

    public MenuAction getAction() {
        return this.action;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }
}
