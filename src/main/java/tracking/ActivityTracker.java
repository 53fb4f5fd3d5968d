package tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the user last brought to the front.
 */
public class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

}
