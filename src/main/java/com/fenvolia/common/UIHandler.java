package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main (UI) thread. */
public class UIHandler extends Handler {
    public UIHandler() {
        super(Looper.getMainLooper());
    }
}
