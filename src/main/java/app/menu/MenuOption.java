/*
 * Binds an options-menu item id to two callbacks. select runs the first when the item is clicked,
 * and prepare runs the second on the menu's item with that id. Either callback may be null, and
 * the matching step is then skipped.
 */
package app.menu;

import android.view.Menu;
import android.view.MenuItem;

import callbacks.Callback;

public class MenuOption {
    private int id;
    private Callback<MenuItem> clickCallback;
    private Callback<MenuItem> longClickCallback;

    public MenuOption(int id, Callback<MenuItem> clickCallback) {
        // With this constructor the prepare callback is null, so prepare does nothing.
        this(id, clickCallback, null);
    }

    public MenuOption(int id, Callback<MenuItem> clickCallback, Callback<MenuItem> longClickCallback) {
        this.id = id;
        this.clickCallback = clickCallback;
        this.longClickCallback = longClickCallback;
    }

    public int getId() {
        return this.id;
    }

    public Callback<MenuItem> getLongClickCallback() {
        return this.longClickCallback;
    }

    public Callback<MenuItem> getClickCallback() {
        return this.clickCallback;
    }

    public void prepare(Menu menu) {
        if (this.getLongClickCallback() != null) {
            // findItem returns null when the menu has no item with this id, and the callback then
            // receives null.
            this.getLongClickCallback().run(menu.findItem(this.id));
        }

    }

    public void select(MenuItem item) {
        if (this.getClickCallback() != null) {
            this.getClickCallback().run(item);
        }

    }
}
