package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells what a screen is for: the string resource "info_" + the screen's class name, or its title
 * when there is none.
 */
public class InfoDialog {
    private final Activity activity;

    public InfoDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog show() {
        int id = activity.getResources().getIdentifier("info_" + activity.getClass().getSimpleName(), "string", activity.getPackageName());
        CharSequence text = id != 0 ? activity.getString(id) : activity.getTitle();
        return new AlertDialog.Builder(activity).setTitle("About this Screen").setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
