package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvolia.common.UiThreadRunner;

/**
 * Shows a plain message from any thread; the showMessageAndRun form runs its Runnable on OK.
 */
public class Messages {
    public static void showMessage(Context context, String title, String message) {
        showMessageAndRun(context, title, message, null);
    }

    public static void showMessageAndRun(Context context, String title, String message, Runnable onOk) {
        new UiThreadRunner().runOnUiThread(() -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onOk != null) onOk.run();
                }).show());
    }
}
