/*
 * Holds the entries of one category. A group made from an entry starts with it, so groups built by
 * LogGroupList are never empty. Equality compares categories only.
 */
package com.fenvolia.log;

public class LogGroup {
    private String category;
    private LogList entries;

    public LogGroup(LogEntry logEntry) {
        this(logEntry.getCategory());
        addEntry(logEntry);
    }

    public LogGroup(String category) {
        this.category = category;
        this.entries = new LogList();
    }

    public void addEntry(LogEntry logEntry) {
        getEntries().add(logEntry);
    }

    public LogList getEntries() {
        return this.entries;
    }

    public String getCategory() {
        return this.category;
    }

    public boolean equals(Object o) {
        return ((LogGroup) o).getCategory().equals(getCategory());
    }
}
