package dialogs;

import android.content.Context;

/**
 * "Loading..." while something loads; dismiss it when done.
 */
public class LoadingDialog {
    private final WaitDialog wait;

    private LoadingDialog(WaitDialog wait) {
        this.wait = wait;
    }

    public static LoadingDialog show(Context context, String message) {
        return new LoadingDialog(WaitDialog.open(context, message));
    }

    public void dismiss() {
        wait.close();
    }
}
