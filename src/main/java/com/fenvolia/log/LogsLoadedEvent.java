package com.fenvolia.log;

/**
 * Carries the logs read from LogDatabase, newest first.
 */
public class LogsLoadedEvent {
    private final LogList logs;

    public LogsLoadedEvent(LogList logs) {
        this.logs = logs;
    }

    public LogList getLogs() {
        return logs;
    }
}
