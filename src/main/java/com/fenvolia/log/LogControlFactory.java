/*
 * Lets the generic entity adapter build list rows: create casts each entity to LogEntry and wraps
 * it in a LogEntryControl, so only LogEntry items can be passed.
 */
package com.fenvolia.log;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class LogControlFactory implements ControlFactory {
    public LogEntryControl createLogControl(Activity context, LogEntry logEntry, ItemAdapter adapter) {
        return new LogEntryControl(context, logEntry, adapter);
    }

    public ItemControl create(Activity context, Entity entity, ItemAdapter adapter) {
        return createLogControl(context, (LogEntry) entity, adapter);
    }
}
