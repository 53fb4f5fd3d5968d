/*
 * Groups a menu resource id with its options and sends a selected item to the option with the same
 * id. prepareMenu runs an optional callback on the whole menu. Options keep their insertion order,
 * and the first option with a given id wins.
 */
package app.menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import callbacks.Callback;

public class MenuSection {
    private ArrayList<MenuOption> options;
    private int menuResId;
    private Callback<Menu> prepareCallback;

    public MenuSection(int menuResId, MenuOption... options) {
        this.setMenuResId(menuResId);
        // The list must exist before addOptions, which appends to it.
        this.options = new ArrayList<>();
        this.addOptions(options);
    }

    private MenuOption findOption(int id) {
        for (MenuOption option : this.getOptions()) {
            if (option.getId() == id) {
                return option;
            }
        }

        return null;
    }

    public void addOptions(MenuOption... newOptions) {
        for (MenuOption option : newOptions) {
            this.options.add(option);
        }

    }

    public void prepareMenu(Menu menu) {
        // With no callback set, prepareMenu does nothing.
        if (this.prepareCallback != null) {
            this.prepareCallback.run(menu);
        }

    }

    public ArrayList<MenuOption> getOptions() {
        // Returns the live list, so changes made by callers change this section.
        return this.options;
    }

    public int getMenuResId() {
        return this.menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public void onOptionSelected(MenuItem item) {
        // Items whose id matches no option are ignored.
        MenuOption option = this.findOption(item.getItemId());
        if (option != null) {
            option.select(item);
        }

    }
}
