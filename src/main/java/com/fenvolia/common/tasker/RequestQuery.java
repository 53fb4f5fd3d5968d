package com.fenvolia.common.tasker;

/**
 * A queued query request for a configuration class; isSetOk also records "OK" as the last message.
 */
public class RequestQuery {
    private final Class<?> clazz;
    private final boolean setOk;

    public RequestQuery(Class<?> clazz, boolean setOk) {
        this.clazz = clazz;
        this.setOk = setOk;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public boolean isSetOk() {
        return setOk;
    }
}
