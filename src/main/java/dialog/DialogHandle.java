package dialog;

import android.app.Dialog;

/**
 * A shown dialog that its owner may close later.
 */
public class DialogHandle {
    private final Dialog dialog;

    public DialogHandle(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
