/*
 * Shows a dialog with a title, a question and three buttons, each with its own optional action,
 * plus an optional action on cancel. showThreeChoices posts the work to the UI thread and discards
 * the dialog, while createThreeChoicesDialog returns it to callers in the same package. The
 * builder maps option1, option2 and option3 to the positive, negative and neutral buttons and
 * hands the builder, with the cancel action, to Util.showDialog.
 */
package com.fenvolia.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.Util;

public abstract class Dialog3Choices {

    public enum ThreeChoices {
        One, Two, Three
    }

    /**
     * Package-level entry that returns the shown dialog; unlike showThreeChoices it does not
     * switch threads.
     */
    static AlertDialog createThreeChoicesDialog(final Context context, final String titleTop, final String question, final String option1, final String option2, final String option3, final Runnable action1, final Runnable action2, final Runnable action3, final Runnable cancelAction) {
        return buildThreeChoicesDialog(context, titleTop, question, option1, option2, option3, action1, action2, action3, cancelAction);
    }

    /**
     * The built dialog is not returned to the caller.
     */
    public static void showThreeChoices(final Context context, final String titleTop, final String question, final String option1, final String option2, final String option3, final Runnable action1, final Runnable action2, final Runnable action3, final Runnable cancelAction) {
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createThreeChoicesDialog(context, titleTop, question, option1, option2, option3, action1, action2, action3, cancelAction);
            }
        });
    }

    private static AlertDialog buildThreeChoicesDialog(final Context context, final String titleTop, final String question, final String option1, final String option2, final String option3, final Runnable action1, final Runnable action2, final Runnable action3, final Runnable cancelAction) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(context);

        adb.setTitle(titleTop);
        adb.setMessage(question);
        adb.setPositiveButton(option1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any action may be null, and then its button only closes the dialog.
                        if (action1 != null) {
                            action1.run();
                        }
                    }
                });
        adb.setNegativeButton(option2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (action2 != null) {
                            action2.run();
                        }
                    }
                });
        adb.setNeutralButton(option3,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (action3 != null) {
                            action3.run();
                        }
                    }
                });
        // Runs on a cancel, such as back or a tap outside, and not after a button press, which
        // dismisses rather than cancels.
        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });

        return Util.showDialog(adb, cancelAction);
    }

}
