/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

public class ExceptionAuth extends RuntimeException {
    public ExceptionAuth(String message) {
        super(message);
    }
}
