/*
 * Takes a snapshot of screen state, keyguard state and the wake-up setting at construction; the
 * getters never query again, so current values need a new instance.
 */
package com.fenvolia.common;

import android.content.Context;

public class StartupFlags {

    private boolean keyguardLocked;

    private boolean keyguardSecure;

    private boolean screenOn;
    /**
     * Boxed because the setting may come back null, which isWakeUpEnabled counts as enabled.
     */
    private Boolean wakeUpScreen;

    public StartupFlags(Context activity) {
        screenOn = Util.isScreenOn(activity);
        keyguardLocked = Util.isKeyguardLocked(activity);
        keyguardSecure = Util.isKeyguardSecure(activity);
        wakeUpScreen = Util.getWakeUpScreenSetting(activity);
    }

    public boolean isKeyguardSecure() {
        return this.keyguardSecure;
    }

    public boolean isKeyguardLocked() {
        return this.keyguardLocked;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    /**
     * On unless the wake-up setting is turned off.
     */
    public boolean isWakeUpEnabled() {
        return wakeUpScreen == null || wakeUpScreen;
    }
}
