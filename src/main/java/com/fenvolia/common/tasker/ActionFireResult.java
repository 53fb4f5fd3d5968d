/*
 * Represents the outcome of firing a plugin action: a success flag, an error code and message,
 * cancel and retry flags, and three transient extras (the throwable, an intent that can resolve
 * the error, and a notification action type) that serializers honoring the modifier skip. The
 * constructors cover plain success or failure, explicit code and message, message-only, and
 * throwable cases. getFinishResultCode turns this state into the numeric result code for
 * TaskerPlugin.Setting.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;

import com.fenvolia.common8.NotificationInfo;

public class ActionFireResult {
    public boolean success;
    public String errorCode;
    public String errorMessage;
    public boolean cancelled;
    public boolean retry;
    public transient Throwable throwable;
    public transient Intent resolveIntent;
    public transient NotificationInfo.NotificationInfoActionType actionType;

    /**
     * No argument means success.
     */
    public ActionFireResult() {
        this(true);
    }

    /**
     * The Boolean is unboxed, so it must not be null.
     */
    public ActionFireResult(Boolean success) {
        this.success = success;
    }

    public ActionFireResult(Boolean success, String errorCode, String errorMessage) {
        init(success, errorCode, errorMessage);
    }

    public ActionFireResult(Boolean success, String errorCode, String errorMessage, boolean cancelled) {
        init(success, errorCode, errorMessage, cancelled);
    }

    /**
     * Message-only failure, where the same string becomes both error code and message.
     */
    public ActionFireResult(String errorMessage) {
        initWithError(errorMessage);
    }

    public ActionFireResult(String errorMessage, Intent resolveIntent, NotificationInfo.NotificationInfoActionType actionType) {
        this(errorMessage);
        this.resolveIntent = resolveIntent;
        this.actionType = actionType;
    }


    /**
     * The message is the throwable's toString, falling back to its class name. The code is that
     * message's String hashCode as decimal text, so equal messages give equal codes. The text can
     * be negative, such as "-42".
     */
    public ActionFireResult(Throwable throwable) {
        success = false;
        this.throwable = throwable;
        String message = throwable.toString();
        if (message != null)
            errorMessage = message;
        else
            errorMessage = throwable.getClass().getName();
        errorCode = "" + errorMessage.hashCode();
    }

    private void init(Boolean success, String errorCode, String errorMessage) {
        init(success, errorCode, errorMessage,false);
    }

    private void init(Boolean success, String errorCode, String errorMessage, boolean cancelled) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cancelled = cancelled;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Hashes the code string a second time and takes the absolute value. It returns null when
     * there is no code.
     */
    public Integer getErrorCodeInt(){
        if(errorCode!=null)
            return Math.abs(errorCode.hashCode());
        else
            return null;
    }

    /**
     * Success maps to RESULT_CODE_OK and a failure without a code maps to RESULT_CODE_FAILED.
     * Otherwise the result is 10 plus the hashed code, so errorCode "a" (hash 97) gives 107.
     */
    public int getFinishResultCode() {
        if (success)
            return TaskerPlugin.Setting.RESULT_CODE_OK;
        else if (errorCode == null)
            return TaskerPlugin.Setting.RESULT_CODE_FAILED;
        else
            return 10 + getErrorCodeInt();

    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Marks failure and clears cancelled. The one string serves as both code and message.
     */
    protected void initWithError(String errorCode) {
        init(false, errorCode, errorCode);
    }

    /**
     * equals is called on the argument, so it must be non-null.
     */
    public boolean isSameError(String errorCode) {
        return errorCode.equals(getErrorCode());
    }

    public ActionFireResult setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    @Override
    public String toString() {
        if (success)
            return "OK";
        else
            return "Error " + errorCode + ": " + errorMessage;
    }
}
