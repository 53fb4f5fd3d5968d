package power;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on and keeps it on until released.
 */
public class ScreenWakeLock {
    private final PowerManager.WakeLock wakeLock;

    private ScreenWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @SuppressWarnings("deprecation")
    public static ScreenWakeLock acquire(Context context, String title, String text) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, title + ":" + text);
        wakeLock.acquire();
        return new ScreenWakeLock(wakeLock);
    }

    public void release() {
        if (wakeLock.isHeld()) wakeLock.release();
    }
}
