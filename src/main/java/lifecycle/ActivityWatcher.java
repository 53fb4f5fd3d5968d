package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that started last, without keeping it alive.
 */
public abstract class ActivityWatcher {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void onActivityStarted(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
