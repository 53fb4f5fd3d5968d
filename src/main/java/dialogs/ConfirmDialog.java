package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks a yes/no question and waits for the answer: call it off the UI thread.
 */
public class ConfirmDialog {
    public static boolean confirm(Context context, String title, String message) {
        return Boolean.TRUE.equals(InputDialog.await(callback -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> callback.run(true))
                .setNegativeButton(android.R.string.no, (dialog, which) -> callback.run(false))
                .setOnDismissListener(dialog -> callback.run(false))
                .show()));
    }
}
