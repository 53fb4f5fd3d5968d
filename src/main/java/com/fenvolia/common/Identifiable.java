package com.fenvolia.common;

/**
 * Something stored and looked up by a string id.
 */
public interface Identifiable {
    String getId();
}
