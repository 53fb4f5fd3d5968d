/*
 * Carries the outcome of an HTTP call: either a result string, or an error message with an
 * optional Intent and preference id, plus a result code and a retry count. The error constructors
 * leave success false and result null. The string constructor marks success only when the string
 * is non-null.
 */
package com.fenvolia.common.web;

import android.content.Intent;

public class HttpResult {
    private Intent errorIntent;
    private String errorMessage;
    private Integer errorPreference;
    private String result;
    private boolean success;
    public static int RESULT_CODE_AUTH;
    private int retries;

    static {
        // The shared code value is assigned here, but the field is not final, so other code can
        // reassign it.
        RESULT_CODE_AUTH = 31231;
    }

    public HttpResult(String errorMessage, Intent errorIntent, Integer errorPreference) {
        this.errorMessage = errorMessage;
        this.errorIntent = errorIntent;
        this.errorPreference = errorPreference;
    }

    public HttpResult(String errorMessage, Intent errorIntent) {
        this(errorMessage, errorIntent, null);
    }

    public HttpResult(String errorMessage, Integer errorPreference) {
        // Supplies an empty Intent instead of null, so getErrorIntent returns a non-null Intent
        // for results built this way.
        this(errorMessage, new Intent(), errorPreference);
    }

    public HttpResult(String result) {
        this.result = result;
        // A null argument, as in new HttpResult(null), gives success false with no error message
        // set.
        this.success = result != null;
    }

    public Intent getErrorIntent() {
        return this.errorIntent;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public Integer getErrorPreference() {
        return this.errorPreference;
    }

    public String getResult() {
        return this.result;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getRetries() {
        return this.retries;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setErrorIntent(Intent intent) {
        this.errorIntent = intent;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorPreference(Integer errorPreference) {
        this.errorPreference = errorPreference;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * Unlike the other setters, this returns the instance so calls can be chained, e.g. new
     * HttpResult(text).setSuccess(false).
     */
    public HttpResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * An ordinary instance field despite its position after the accessors; it stays 0 until
     * setResultCode is called.
     */
    private int resultCode;
}
