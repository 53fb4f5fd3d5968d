package com.fenvolia.common;

import android.content.Context;

public class StartupFlags {

    private boolean second;

    private boolean third;

    private boolean first;
    /**
     * Boxed Boolean, so unlike the other flags it can be null.
     */
    private Boolean fourth;

    /**
     * Flags are read once here; later changes are not seen by this object.
     */
    public StartupFlags(Context activity) {
        first = Util.isFirstFlagSet(activity);
        second = Util.isSecondFlagSet(activity);
        third = Util.isThirdFlagSet(activity);
        fourth = Util.getFourthFlag(activity);
    }

    public boolean getThird() {
        return this.third;
    }

    public boolean getSecond() {
        return this.second;
    }

    public boolean isScreenOn() {
        return first;
    }

    /**
     * On unless the wake-up setting is turned off.
     */
    public boolean isWakeUpEnabled() {
        return fourth == null || fourth;
    }
}
