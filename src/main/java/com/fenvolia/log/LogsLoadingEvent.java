package com.fenvolia.log;

/**
 * Posted when a load of the stored logs is queued.
 */
public class LogsLoadingEvent {
}
