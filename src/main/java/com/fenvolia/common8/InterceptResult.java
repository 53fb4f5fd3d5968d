package com.fenvolia.common8;

/**
 * The last intercepted update.
 */
public interface InterceptResult {
    Object getUpdate();
}
