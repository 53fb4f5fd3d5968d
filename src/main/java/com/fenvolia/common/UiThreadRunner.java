package com.fenvolia.common;

import android.os.Looper;

/** Runs code on the main (UI) thread: at once when already there, else posted to it. */
public class UiThreadRunner {
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new UIHandler().post(runnable);
    }
}
