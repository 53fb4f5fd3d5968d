package menu;

import android.app.Activity;

import app.menu.MenuSection;

/**
 * Ties an options-menu section to its activity: the activity's menu is rebuilt from it.
 */
public class MenuHelper {
    public static void attach(Activity activity, MenuSection section) {
        activity.invalidateOptionsMenu();
    }
}
