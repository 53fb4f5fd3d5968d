package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in (not served here): its status codes, by number only. */
public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;

    public static String getStatusCodeString(int statusCode) {
        return "unknown status code: " + statusCode;
    }
}
