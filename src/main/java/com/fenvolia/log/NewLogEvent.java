package com.fenvolia.log;

/**
 * Posted after a log entry was written.
 */
public class NewLogEvent {
}
