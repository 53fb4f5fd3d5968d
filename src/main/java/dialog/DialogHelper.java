package dialog;

import android.app.Activity;

/**
 * Small dialogs built on the platform AlertDialog.
 */
public abstract class DialogHelper {
    /**
     * option1 is the positive button, option2 the negative one; each runs its action and closes
     * the dialog.
     */
    public static DialogHandle showTwoChoices(Activity activity, String title, String message, String option1, String option2, final Runnable action1, final Runnable action2) {
        return new DialogHandle(OptionDialog.showOptions(activity, title, message, option1, option2, action1, action2));
    }
}
