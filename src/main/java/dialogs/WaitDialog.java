package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvolia.common.UiThreadRunner;

/**
 * "Please wait" while work runs; open it from any thread and close it when done.
 */
public class WaitDialog {
    private AlertDialog dialog;
    private boolean closed;

    public static WaitDialog open(Context context, String message) {
        WaitDialog wait = new WaitDialog();
        new UiThreadRunner().runOnUiThread(() -> {
            if (!wait.closed) wait.dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).show();
        });
        return wait;
    }

    public void close() {
        new UiThreadRunner().runOnUiThread(() -> {
            closed = true;
            if (dialog != null) dialog.dismiss();
        });
    }
}
