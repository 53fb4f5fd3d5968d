/*
 * Runtime exception for a failed Google sign-in that carries either a Status or a plain message.
 * getErrorMessage prefers the status's own message, then a text derived from the status code.
 * getMessage prefers the constructor message, then getErrorMessage.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.fenvolia.common.Util;

import java.util.HashMap;

public class ExceptionSignInGoogle extends RuntimeException {
    /**
     * No message is passed to the superclass, so getMessage falls back to text built from the
     * status.
     */
    public ExceptionSignInGoogle(Status status) {
        this.status = status;
    }
    public ExceptionSignInGoogle(String message) {
        super(message);
    }
    private Status status;

    /**
     * Looks the code up in a fixed table, then in GoogleSignInStatusCodes, and returns the bare
     * number only if both are empty. For example, code 7 gives "Network error. Please try again.
     * (code: 7)".
     */
    private String getErrorMessageFromCode(int code) {
        HashMap<Integer, String> errors = new HashMap<Integer, String>();
        errors.put(4, "Sign in is required.");
        errors.put(5, "Invalid account. Please select a valid account.");
        errors.put(7, "Network error. Please try again.");
        errors.put(8, "Internal error. Please try again.");
        errors.put(13, "Unknown error.");
        errors.put(16, "Cancelled");
        errors.put(10, "Developer Error. Please contact developer.");
        errors.put(17, "Api not connected. Your device may not support signing in with Google.");
        errors.put(15, "Timeout. Please try again.");
        errors.put(14, "Interrupted. Please try again.");
        String errorMessage = errors.get(code);
        if (Util.isEmpty(errorMessage))
            errorMessage = GoogleSignInStatusCodes.getStatusCodeString(code);
        if (Util.isEmpty(errorMessage))
            return Integer.toString(code);
        else
            return errorMessage + " (code: " + code + ")";
    }

    /**
     * Prefers the status's own message and builds one from the status code only when that is
     * empty. Without a status it is the message given to the constructor.
     */
    public String getErrorMessage() {
        Status status = getStatus();
        if (status == null) return super.getMessage();
        String message = status.getStatusMessage();
        if (Util.isEmpty(message)) {
            message = "Error: " + getErrorMessageFromCode(status.getStatusCode());
        }
        return message;
    }

    @Override
    public String getMessage() {
        // Returns null when there is neither a constructor message nor a status.
        String message = super.getMessage();
        if (Util.isNotEmpty(message)) return message;
        return getErrorMessage();
    }

    public Status getStatus() {
        return status;
    }

    public boolean hasStatus() {
        return status != null;
    }
}
