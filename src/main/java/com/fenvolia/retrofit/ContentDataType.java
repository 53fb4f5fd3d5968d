package com.fenvolia.retrofit;

/**
 * How a request body is encoded, with its media type.
 */
public enum ContentDataType {
    form("application/x-www-form-urlencoded"),
    json("application/json");

    private final String dataType;

    ContentDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }
}
