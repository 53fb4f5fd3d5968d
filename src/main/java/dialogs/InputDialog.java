package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.fenvolia.common.UiThreadRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import callbacks.Callback;

/**
 * Asks for one line of text. The show forms return at once and hand the text to the callback when
 * the user presses OK; the input forms wait for the answer (call them off the UI thread) and give
 * null on cancel.
 */
public class InputDialog {

    public static AlertDialog show(Context context, String title, String message, Callback<String> callback) {
        return show(context, title, message, null, callback);
    }

    public static AlertDialog showWithValue(Context context, String title, String message, String value, Callback<String> callback) {
        return show(context, title, message, value, callback);
    }

    public static AlertDialog show(Context context, String title, String message, String value, Callback<String> callback) {
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        if (value != null) editText.setText(value);
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.run(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void inputAsync(Context context, String title, String message, Callback<String> callback) {
        inputWithDefaultAsync(context, title, message, null, callback);
    }

    public static void inputWithDefaultAsync(Context context, String title, String message, String value, Callback<String> callback) {
        new UiThreadRunner().runOnUiThread(() -> show(context, title, message, value, callback));
    }

    public static String input(Context context, String title, String message) {
        return inputWithDefault(context, title, message, null);
    }

    public static String inputWithDefault(Context context, String title, String message, String value) {
        Object answer = await(callback -> {
            AlertDialog dialog = show(context, title, message, value, callback::run);
            dialog.setOnCancelListener(d -> callback.run(NO_ANSWER));
            dialog.setOnDismissListener(d -> callback.run(NO_ANSWER));
        });
        return answer == NO_ANSWER ? null : (String) answer;
    }

    static final Object NO_ANSWER = new Object();

    /** Opens a dialog on the UI thread and waits on this thread for its first answer. */
    static Object await(Callback<Callback<Object>> open) {
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        new UiThreadRunner().runOnUiThread(() -> open.run(answers::offer));
        try {
            return answers.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return NO_ANSWER;
        }
    }
}
