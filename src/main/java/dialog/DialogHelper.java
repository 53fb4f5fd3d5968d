package dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Small dialogs built on the platform AlertDialog.
 */
public abstract class DialogHelper {
    /**
     * option1 is the positive button, option2 the negative one; each runs its action and closes
     * the dialog.
     */
    public static DialogHandle showTwoChoices(Activity activity, String title, String message, String option1, String option2, final Runnable action1, final Runnable action2) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(option1, (d, which) -> action1.run())
                .setNegativeButton(option2, (d, which) -> action2.run())
                .show();
        return new DialogHandle(dialog);
    }
}
