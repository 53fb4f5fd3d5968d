/*
 * Extends ActionFireResult with a generic payload that is returned along with the outcome. Its
 * constructors mirror the parent's and set the payload only after the parent has initialized.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;

import com.fenvolia.common8.NotificationInfo;

public class ActionFireResultPayload<T> extends ActionFireResult {
    private T payload;

    public ActionFireResultPayload(Boolean success) {
        super(success);
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage) {
        super(success, errorCode, errorMessage);
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage, boolean cancelled) {
        super(success, errorCode, errorMessage, cancelled);
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage, T payload) {
        super(success, errorCode, errorMessage);
        setPayload(payload);
    }

    public ActionFireResultPayload(Boolean success, String errorCode, String errorMessage, boolean cancelled, T payload) {
        super(success, errorCode, errorMessage, cancelled);
        setPayload(payload);
    }

    public ActionFireResultPayload(Boolean success, T payload) {
        super(success);
        setPayload(payload);
    }

    /**
     * The no-argument and payload-only constructors use the parent's default, so they report
     * success.
     */
    public ActionFireResultPayload() {}

    public ActionFireResultPayload(T payload) {
        setPayload(payload);
    }

    public ActionFireResultPayload(String errorMessage, Intent resolveIntent, NotificationInfo.NotificationInfoActionType actionType) {
        super(errorMessage, resolveIntent, actionType);
    }

    public ActionFireResultPayload(Throwable throwable) {
        super(throwable);
    }

    /**
     * Turns the result into a failure, using message as both code and message, and resets
     * cancelled. The payload is left as it is and this is returned for chaining.
     */
    public ActionFireResultPayload<T> setErrorMessage(String message) {
        initWithError(message);
        return this;
    }
}
