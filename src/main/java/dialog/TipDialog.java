package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shows a tip the first time only: the key remembers that it was shown.
 */
public class TipDialog {
    public TipDialog(Context context, String key, String message) {
        SharedPreferences prefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) return;
        prefs.edit().putBoolean(key, true).apply();
        new AlertDialog.Builder(context).setTitle("Tip").setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
