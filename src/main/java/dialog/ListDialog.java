package dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Arrays;

import callbacks.Callback;

/**
 * Lets the user pick one of a list of texts; the callback gets the text picked.
 */
public class ListDialog {
    public static AlertDialog show(Context context, String title, String message, String[] items, Callback<String> callback) {
        return showWithSelection(context, title, message, items, null, callback);
    }

    public static AlertDialog showWithSelection(Context context, String title, String message, String[] items, String selected, Callback<String> callback) {
        return new AlertDialog.Builder(context).setTitle(message == null ? title : title + ": " + message)
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(selected), (dialog, which) -> {
                    dialog.dismiss();
                    callback.run(items[which]);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
