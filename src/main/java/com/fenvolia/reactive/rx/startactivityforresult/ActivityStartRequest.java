package com.fenvolia.reactive.rx.startactivityforresult;

/** A request to start an activity for its result, known by its request code. */
public class ActivityStartRequest {
    private final int requestCode;

    public ActivityStartRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
