package com.fenvolia.retrofit.annotation;

/**
 * What a client does with a failed call.
 */
public enum ErrorHandling {
    /** the call's Single fails with the error */
    ReturnAsError
}
