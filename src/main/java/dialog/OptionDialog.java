package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Offers two ways on: each button runs its own Runnable.
 */
public class OptionDialog {
    public static AlertDialog showOptions(Context context, String title, String message, String firstOption, String secondOption, Runnable first, Runnable second) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(firstOption, (dialog, which) -> first.run())
                .setNegativeButton(secondOption, (dialog, which) -> second.run()).show();
    }
}
