/*
 * Typed list of log entries passed between the database, the groups and the list adapter.
 */
package com.fenvolia.log;

import java.util.ArrayList;

public class LogList extends ArrayList<LogEntry> {
}
