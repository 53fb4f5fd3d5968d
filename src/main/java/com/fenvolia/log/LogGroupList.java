/*
 * Splits a LogList into one LogGroup per category, ordered by first appearance, with each group's
 * entries kept in input order.
 */
package com.fenvolia.log;

import java.util.ArrayList;
import java.util.Iterator;

public class LogGroupList extends ArrayList<LogGroup> {
    public LogGroupList(LogList logs) {
        for (LogEntry log : logs) {
            addLog(log);
        }
    }

    /**
     * Linear search per entry; for categories A, B, A the result is group A with two entries, then
     * group B with one.
     */
    public LogGroup addLog(LogEntry log) {
        Iterator<LogGroup> it = iterator();
        while (it.hasNext()) {
            LogGroup group = it.next();
            if (group.getCategory().equals(log.getCategory())) {
                group.addEntry(log);
                return group;
            }
        }
        LogGroup newGroup = new LogGroup(log);
        add(newGroup);
        return newGroup;
    }

    /**
     * Returns the group's own list, not a copy; an unknown category gets a new empty list.
     */
    public LogList getLogsForCategory(String category) {
        Iterator<LogGroup> it = iterator();
        while (it.hasNext()) {
            LogGroup group = it.next();
            if (category.equals(group.getCategory())) {
                return group.getEntries();
            }
        }
        return new LogList();
    }
}
