package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A message the user can turn off: "Don't show again" remembers its id.
 */
public class MessageDialog {
    private final Context context;
    private final String id;
    private final String title;
    private final String message;

    public MessageDialog(Context context, String id, String message) {
        this(context, id, null, message);
    }

    public MessageDialog(Context context, String id, String title, String message) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.message = message;
    }

    /**
     * Null when the user turned this message off.
     */
    public AlertDialog show() {
        final SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        if (prefs.getBoolean(id, false)) return null;
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton("Don't show again", (dialog, which) -> prefs.edit().putBoolean(id, true).apply())
                .show();
    }
}
